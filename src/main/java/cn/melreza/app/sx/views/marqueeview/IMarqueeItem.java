/*
 * Contract for marquee items: each one supplies the text to scroll.
 */
package cn.melreza.app.sx.views.marqueeview;

/**
 * 适配数据的接口，必须实现
 */

public interface IMarqueeItem {

    CharSequence marqueeMessage();

}
