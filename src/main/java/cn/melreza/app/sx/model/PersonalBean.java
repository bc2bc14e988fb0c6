/*
 * certNo and name of one person as plain strings, each null until set, with no checks on format.
 */
package cn.melreza.app.sx.model;

public class PersonalBean {
    private String certNo;
    private String name;

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
