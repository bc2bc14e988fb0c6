// Stand-in for cachewebviewlib (ren.yale.android.cachewebviewlib): the cache mode named by the app.
package ren.yale.android.cachewebviewlib;

public enum CacheType {
    NORMAL
}
