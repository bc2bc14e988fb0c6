/*
 * Holds a name and a code, both set once by the constructor and only read afterwards.
 */
package cn.melreza.app.sx.model;

public class YwLxBean {
    private String ywlxName;
    private String ywlxCode;

    public YwLxBean(String ywlxName, String ywlxCode) {
        this.ywlxName = ywlxName;
        this.ywlxCode = ywlxCode;
    }

    public String getYwlxName() {
        return ywlxName;
    }

    public String getYwlxCode() {
        return ywlxCode;
    }
}
