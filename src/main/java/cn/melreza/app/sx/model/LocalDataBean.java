/*
 * Key and value string pair fixed at construction; there are no setters.
 */
package cn.melreza.app.sx.model;

public class LocalDataBean {
    private String key;
    private String value;

    public LocalDataBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
