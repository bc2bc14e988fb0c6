// Stand-in for cachewebviewlib (ren.yale.android.cachewebviewlib): the file extensions to cache.
// The stand-in caches nothing, so the list is not kept.
package ren.yale.android.cachewebviewlib.config;

public class CacheExtensionConfig {

    public CacheExtensionConfig addExtension(String extension) {
        return this;
    }
}
