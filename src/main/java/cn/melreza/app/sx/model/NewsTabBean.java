/*
 * One tab's column name and column id, both plain strings that stay null until set.
 */
package cn.melreza.app.sx.model;

public class NewsTabBean {
    private String colName;
    private String colId;

    public String getColName() {
        return colName;
    }

    public void setColName(String colName) {
        this.colName = colName;
    }

    public String getColId() {
        return colId;
    }

    public void setColId(String colId) {
        this.colId = colId;
    }
}
