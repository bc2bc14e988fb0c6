/*
 * Holds one int count with a getter and setter; it starts at 0.
 */
package cn.melreza.app.sx.model;

public class MsgCountBean {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
