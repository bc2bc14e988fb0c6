/*
 * Holds one boolean, isOffsite, which reads false until setOffsite is called.
 */
package cn.melreza.app.sx.model;

public class InsuranceStatueBean {
    private boolean isOffsite;

    public boolean isOffsite() {
        return isOffsite;
    }

    public void setOffsite(boolean offsite) {
        isOffsite = offsite;
    }
}
