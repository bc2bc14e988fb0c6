/*
 * Holds the startPictureUrl string, null until set; nothing here checks its form.
 */
package cn.melreza.app.sx.model;

public class SplashBean {
    private String startPictureUrl;

    public String getStartPictureUrl() {
        return startPictureUrl;
    }

    public void setStartPictureUrl(String startPictureUrl) {
        this.startPictureUrl = startPictureUrl;
    }
}
