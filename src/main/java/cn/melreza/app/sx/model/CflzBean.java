/*
 * Holds five String values and one Boolean with plain accessors. expiresIn is text, so any
 * arithmetic on it needs parsing first.
 */
package cn.melreza.app.sx.model;

public class CflzBean {

    private String authPageUrl;
    private String expiresIn;
    private String epcCircUserId;
    private String authToken;
    private String channel;
    /**
     * Boxed Boolean, so it is null until set. Unboxing a null, as in an if test or an assignment
     * to a boolean, throws NullPointerException.
     */
    private Boolean isActivate;

    public String getAuthPageUrl() {
        return authPageUrl;
    }

    public void setAuthPageUrl(String authPageUrl) {
        this.authPageUrl = authPageUrl;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getEpcCircUserId() {
        return epcCircUserId;
    }

    public void setEpcCircUserId(String epcCircUserId) {
        this.epcCircUserId = epcCircUserId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * The accessors are named getActivate and setActivate, so JavaBeans introspection sees the
     * property as activate, not isActivate.
     */
    public Boolean getActivate() {
        return isActivate;
    }

    public void setActivate(Boolean activate) {
        isActivate = activate;
    }
}
