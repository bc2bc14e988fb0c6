/*
 * Single-field holder for a return_url string, exposed through getReturn_url and setReturn_url.
 */
package cn.melreza.app.sx.model;

public class MotionMerchantBean {
    private String return_url;

    public String getReturn_url() {
        return return_url;
    }

    public void setReturn_url(String return_url) {
        this.return_url = return_url;
    }
}
