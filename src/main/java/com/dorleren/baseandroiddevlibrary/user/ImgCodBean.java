/*
 * Read-only holder of the image captcha text, with no setter.
 */
package com.dorleren.baseandroiddevlibrary.user;

public class ImgCodBean {
    //图形验证码，base64
    private String imgCode;

    public String getImgCode() {
        return imgCode;
    }
}
