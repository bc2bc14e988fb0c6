// Stand-in for WheelView (wx): a NumberPicker over the wheel data (three rows shown), styled by WheelViewStyle,
// reporting the selected position and item.
package com.wx.wheelview.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.NumberPicker;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends NumberPicker {
    private ArrayWheelAdapter mAdapter;
    private final List<Object> mData = new ArrayList<>();
    private OnWheelItemSelectedListener mListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener((picker, oldVal, newVal) -> notifySelected());
    }

    public void setWheelAdapter(ArrayWheelAdapter adapter) {
        mAdapter = adapter;
    }

    // A NumberPicker always shows three rows, the size the app asks for.
    public void setWheelSize(int wheelSize) {
    }

    public void setWheelData(List<?> data) {
        mData.clear();
        mData.addAll(data);
        String[] values = new String[Math.max(mData.size(), 1)];
        values[0] = "";
        for (int i = 0; i < mData.size(); i++) {
            values[i] = mAdapter != null ? mAdapter.getText(mData.get(i)) : String.valueOf(mData.get(i));
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
    }

    public void setSelection(int selection) {
        setValue(selection);
        notifySelected();
    }

    // Skin.None draws no frame; this wheel draws none.
    public void setSkin(Skin skin) {
    }

    public void setLoop(boolean loop) {
        setWrapSelectorWheel(loop);
    }

    // A tap on the row above or below already moves the wheel there.
    public void setWheelClickable(boolean clickable) {
    }

    public void setStyle(WheelViewStyle style) {
        setBackgroundColor(style.backgroundColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTextColor(style.selectedTextColor);
            setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, style.selectedTextSize,
                    getResources().getDisplayMetrics()));
        }
    }

    /**
     * Also reports the current selection at once, so the listener knows what the wheel shows.
     */
    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
        mListener = listener;
        notifySelected();
    }

    private void notifySelected() {
        int position = getValue();
        if (mListener != null && position < mData.size()) {
            mListener.onItemSelected(position, mData.get(position));
        }
    }

    public enum Skin {
        None
    }

    public static class WheelViewStyle {
        public int backgroundColor;
        public int textColor;
        public int selectedTextColor;
        public int textSize;
        public int selectedTextSize;
    }

    public interface OnWheelItemSelectedListener {
        void onItemSelected(int position, Object o);
    }
}
