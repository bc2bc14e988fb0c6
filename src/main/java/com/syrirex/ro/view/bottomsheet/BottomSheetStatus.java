package com.syrirex.ro.view.bottomsheet;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class BottomSheetStatus {

    public static final int AUTO = 1;
    public static final int MANUAL = 2;

    public static List<BottomSheetBean> facePhotoBean(boolean isAutoOnly, String manualBtnContent) {
        return facePhotoBean(isAutoOnly, false, manualBtnContent);
    }

    /**
     * Items of the face photo sheet: retry the auto capture unless manual only, take a photo by hand
     * unless auto only. The manual item is named manualBtnContent when one is given.
     */
    public static List<BottomSheetBean> facePhotoBean(boolean isAutoOnly, boolean isManualOnly, String manualBtnContent) {
        List<BottomSheetBean> list = new ArrayList<>();
        if (!isManualOnly) {
            list.add(new BottomSheetBean(AUTO, "重新识别"));
        }
        if (!isAutoOnly) {
            list.add(new BottomSheetBean(MANUAL, TextUtils.isEmpty(manualBtnContent) ? "手动拍照" : manualBtnContent));
        }
        return list;
    }
}
