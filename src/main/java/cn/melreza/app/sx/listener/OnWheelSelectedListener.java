/*
 * Single-method callback that passes implementers an int index when invoked.
 */
package cn.melreza.app.sx.listener;

public interface OnWheelSelectedListener {
    void onItemSelectedListener(int index);
}
