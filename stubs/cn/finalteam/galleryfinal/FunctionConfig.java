// Stand-in for GalleryFinal (cn.finalteam.galleryfinal): per-call options. Only the crop shape is
// acted on; preview and edit belong to picker screens the stand-in does not have.
package cn.finalteam.galleryfinal;

public class FunctionConfig {
    private boolean mEnablePreview;
    private boolean mEnableEdit;
    private boolean mCropSquare;

    public boolean isCropSquare() {
        return mCropSquare;
    }

    public static class Builder {
        private final FunctionConfig mConfig = new FunctionConfig();

        public Builder setEnablePreview(boolean enable) {
            mConfig.mEnablePreview = enable;
            return this;
        }

        public Builder setEnableEdit(boolean enable) {
            mConfig.mEnableEdit = enable;
            return this;
        }

        public Builder setCropSquare(boolean square) {
            mConfig.mCropSquare = square;
            return this;
        }

        public FunctionConfig build() {
            return mConfig;
        }
    }
}
