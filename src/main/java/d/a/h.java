package d.a;

import java.util.Map;

public interface h<K, V> extends Map<K, V>, d.c.b.a.a_2 {
    V a(K key);
}
