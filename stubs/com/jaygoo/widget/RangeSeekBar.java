// Stand-in for RangeSeekBar: a single-thumb bar over 0..100 that snaps to the steps 0, 50 and 100 (the app's
// font-size bar), reporting setProgress with isFromUser false and drags with isFromUser true.
package com.jaygoo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.SeekBar;

public class RangeSeekBar extends FrameLayout {
    private static final int STEPS = 2;
    private static final float MAX = 100f;
    private final SeekBar mSeekBar;
    private OnRangeChangedListener mListener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    /**
     * attrs reach only FrameLayout, so the library's XML mode, range and step attributes do
     * nothing: every bar spans 0..100 in two steps, and setProgress(30f) rounds 0.6 to step 1,
     * reporting 50.
     */
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSeekBar = new SeekBar(context);
        mSeekBar.setMax(STEPS);
        addView(mSeekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    notifyChanged(true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    mListener.onStartTrackingTouch(RangeSeekBar.this, true);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    mListener.onStopTrackingTouch(RangeSeekBar.this, true);
                }
            }
        });
    }

    public void setProgress(float value) {
        mSeekBar.setProgress(Math.round(value * STEPS / MAX));
        notifyChanged(false);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        mListener = listener;
    }

    private void notifyChanged(boolean isFromUser) {
        if (mListener != null) {
            float value = mSeekBar.getProgress() * MAX / STEPS;
            mListener.onRangeChanged(this, value, value, isFromUser);
        }
    }
}
