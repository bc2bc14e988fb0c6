/*
 * Two independent boolean flags, changeDev and offsite, each false until set; the class adds no
 * logic around them.
 */
package cn.melreza.app.sx.model;

public class InitLoginBean {
    private boolean changeDev;
    private boolean offsite;

    public boolean isChangeDev() {
        return changeDev;
    }

    public void setChangeDev(boolean changeDev) {
        this.changeDev = changeDev;
    }

    public boolean isOffsite() {
        return offsite;
    }

    public void setOffsite(boolean offsite) {
        this.offsite = offsite;
    }
}
