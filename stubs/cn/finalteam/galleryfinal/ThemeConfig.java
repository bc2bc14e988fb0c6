// Stand-in for GalleryFinal (cn.finalteam.galleryfinal): theme colours. The stand-in shows no picker
// screen of its own (it hands over to the system camera and gallery), so they are only kept.
package cn.finalteam.galleryfinal;

public class ThemeConfig {
    private int mTitleBarBgColor;
    private int mFabNornalColor;
    private int mFabPressedColor;

    public static class Builder {
        private final ThemeConfig mConfig = new ThemeConfig();

        public Builder setTitleBarBgColor(int color) {
            mConfig.mTitleBarBgColor = color;
            return this;
        }

        public Builder setFabNornalColor(int color) {
            mConfig.mFabNornalColor = color;
            return this;
        }

        public Builder setFabPressedColor(int color) {
            mConfig.mFabPressedColor = color;
            return this;
        }

        public ThemeConfig build() {
            return mConfig;
        }
    }
}
