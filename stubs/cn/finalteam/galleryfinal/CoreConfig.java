// Stand-in for GalleryFinal (cn.finalteam.galleryfinal): the setup given to GalleryFinal.init.
package cn.finalteam.galleryfinal;

import android.content.Context;

import java.io.File;

public class CoreConfig {
    private Context mContext;
    private ImageLoader mImageLoader;
    private ThemeConfig mThemeConfig;
    private FunctionConfig mFunctionConfig;
    private int mAnimation;
    private File mTakePhotoFolder;

    public Context getContext() {
        return mContext;
    }

    public File getTakePhotoFolder() {
        return mTakePhotoFolder;
    }

    public static class Builder {
        private final CoreConfig mConfig = new CoreConfig();

        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
            mConfig.mContext = context.getApplicationContext();
            mConfig.mImageLoader = imageLoader;
            mConfig.mThemeConfig = themeConfig;
        }

        public Builder setFunctionConfig(FunctionConfig functionConfig) {
            mConfig.mFunctionConfig = functionConfig;
            return this;
        }

        public Builder setAnimation(int animation) {
            mConfig.mAnimation = animation;
            return this;
        }

        public Builder setTakePhotoFolder(File folder) {
            mConfig.mTakePhotoFolder = folder;
            return this;
        }

        public CoreConfig build() {
            // Each call hands back the same instance, so setters called later still change it;
            // GalleryFinal builds a new config each time.
            return mConfig;
        }
    }
}
