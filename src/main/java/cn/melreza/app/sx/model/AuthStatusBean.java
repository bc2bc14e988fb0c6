/*
 * Serializable holder of one String status value, null until set.
 */
package cn.melreza.app.sx.model;

import java.io.Serializable;

public class AuthStatusBean implements Serializable {

    /**
     * Kept as text, so compare it with equals, not ==.
     */
    private String ecAuthStatus;

    public String getEcAuthStatus() {
        return ecAuthStatus;
    }

    public void setEcAuthStatus(String ecAuthStatus) {
        this.ecAuthStatus = ecAuthStatus;
    }
}
