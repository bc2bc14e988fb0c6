// Stand-in for cachewebviewlib (ren.yale.android.cachewebviewlib): the cache settings builder. The
// stand-in caches nothing (every request goes to the web view), so the settings are not kept.
package ren.yale.android.cachewebviewlib;

import android.content.Context;

import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

import java.io.File;

public class WebViewCacheInterceptor {

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder setCachePath(File file) {
            return this;
        }

        public Builder setDynamicCachePath(File file) {
            return this;
        }

        public Builder setCacheSize(long size) {
            return this;
        }

        public Builder setConnectTimeoutSecond(long seconds) {
            return this;
        }

        public Builder setReadTimeoutSecond(long seconds) {
            return this;
        }

        public Builder setCacheType(CacheType cacheType) {
            return this;
        }

        public Builder setCacheExtensionConfig(CacheExtensionConfig config) {
            return this;
        }
    }
}
