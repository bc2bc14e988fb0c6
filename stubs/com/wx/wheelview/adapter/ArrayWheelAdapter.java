// Stand-in for WheelView (wx): turns the wheel's data items into the texts it shows.
package com.wx.wheelview.adapter;

import android.content.Context;

public class ArrayWheelAdapter {
    public ArrayWheelAdapter(Context context) {
    }

    public String getText(Object item) {
        return String.valueOf(item);
    }
}
