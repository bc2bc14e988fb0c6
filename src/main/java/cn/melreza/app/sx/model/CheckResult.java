/*
 * Holds one int, needFace, which reads 0 until setNeedFace is called.
 */
package cn.melreza.app.sx.model;

public class CheckResult {
    private int needFace;

    public int getNeedFace() {
        return needFace;
    }

    public void setNeedFace(int needFace) {
        this.needFace = needFace;
    }
}
