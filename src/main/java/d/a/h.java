package d.a;

import java.util.Map;

import kotlin.jvm.internal.markers.KMappedMarker;

public interface h<K, V> extends Map<K, V>, KMappedMarker {
    V a(K key);
}
