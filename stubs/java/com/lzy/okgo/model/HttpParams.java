// Stand-in for okgo's request parameters: an ordered key to values map that skips null keys and values.
package com.lzy.okgo.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpParams {

    private final LinkedHashMap<String, List<String>> values = new LinkedHashMap<>();

    /**
     * Sets a parameter. By default the value replaces earlier ones under the same key; passing
     * false as the flag adds it as one more value instead.
     */
    public synchronized void put(String key, String value, boolean... isReplace) {
        if (key == null || value == null) return;
        boolean replace = isReplace == null || isReplace.length == 0 || isReplace[0];
        List<String> list = values.get(key);
        if (list == null) {
            list = new ArrayList<>();
            values.put(key, list);
        } else if (replace) {
            list.clear();
        }
        list.add(value);
    }

    public void put(String key, int value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    /** Copies every key of the other params, replacing the values held under the same keys. */
    public void put(HttpParams params) {
        if (params == null || params == this) return;
        Map<String, List<String>> other = params.entries();
        synchronized (this) {
            for (Map.Entry<String, List<String>> entry : other.entrySet()) {
                values.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            }
        }
    }

    /** A snapshot of the parameters, in insertion order. */
    public synchronized Map<String, List<String>> entries() {
        LinkedHashMap<String, List<String>> copy = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> entry : values.entrySet()) {
            copy.put(entry.getKey(), Collections.unmodifiableList(new ArrayList<>(entry.getValue())));
        }
        return Collections.unmodifiableMap(copy);
    }
}
