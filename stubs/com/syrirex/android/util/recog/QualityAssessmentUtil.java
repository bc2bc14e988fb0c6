// Stand-in for the face SDK: image quality from the NV21 luminance in the face rect, without the native library.
package com.syrirex.android.util.recog;

public class QualityAssessmentUtil {

    private static QualityAssessmentUtil mInstance;

    public static synchronized QualityAssessmentUtil getInstance() {
        if (mInstance == null) {
            mInstance = new QualityAssessmentUtil();
        }
        return mInstance;
    }

    public String getVersion() {
        return "1.0";
    }

    public long _InitImageQAParams(boolean a, boolean b) {
        return 0L;
    }

    public long _DestroyImageQAParams() {
        return 0L;
    }

    /**
     * rect is left, right, top, bottom. info[0]: 0 ok, 1 uneven (left and right halves differ by more
     * than 60), 2 dark (mean below 50), 3 bright (mean above 200); info[2]: 0 ok, 1 near (face wider than
     * 0.7 of the frame), 2 far (narrower than 0.2). yuvMean[0] is the mean luminance.
     */
    public void _ImageQAProcessAfterDet(byte[] data, int w, int h, int[] info, int[] rect, float[] yuvMean,
                                        boolean light, boolean distance, boolean other) {
        int l = Math.max(0, rect[0]), r = Math.min(w, rect[1]), t = Math.max(0, rect[2]), b = Math.min(h, rect[3]);
        if (r <= l || b <= t) return;
        long left = 0, right = 0;
        int mid = (l + r) / 2;
        for (int y = t; y < b; y++) {
            for (int x = l; x < r; x++) {
                if (x < mid) left += data[y * w + x] & 0xff;
                else right += data[y * w + x] & 0xff;
            }
        }
        int rows = b - t;
        float mean = (left + right) / (float) (rows * (r - l));
        yuvMean[0] = mean;
        float diff = Math.abs(left / (float) (rows * (mid - l)) - right / (float) (rows * (r - mid)));
        if (light) info[0] = diff > 60 ? 1 : mean < 50 ? 2 : mean > 200 ? 3 : 0;
        float ratio = (r - l) / (float) w;
        if (distance) info[2] = ratio > 0.7f ? 1 : ratio < 0.2f ? 2 : 0;
    }
}
