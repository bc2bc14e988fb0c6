/*
 * Font sizes in percent that activities turn into a font scale; 130 becomes 1.3.
 */
package com.dorleren.baseandroiddevlibrary;

public class AppConstant {
    //字体大小（百分比）
    public static final int FONT_SIZE_SMALL = 100;
    public static final int FONT_SIZE_MIDDLE = 115;
    public static final int FONT_SIZE_BIG = 130;
}
