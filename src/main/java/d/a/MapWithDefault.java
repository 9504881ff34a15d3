/*
 * Extends Map with one extra lookup and the Kotlin mapped-collection marker.
 */
package d.a;

import java.util.Map;

import kotlin.jvm.internal.markers.KMappedMarker;

public interface MapWithDefault<K, V> extends Map<K, V>, KMappedMarker {
    V getOrImplicitDefault(K key);
}
