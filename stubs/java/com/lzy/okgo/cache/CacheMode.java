// Stand-in for okgo's cache modes: the app only chooses NO_CACHE, and no caching is done.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
