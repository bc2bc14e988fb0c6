/*
 * Holds a two-level tree of entries, each with an id, a name and a print id. A top-level
 * WorkGuideBean carries its children as ChildListBean items, which have the same three string
 * fields but no list of their own, so nesting stops at one level.
 */
package cn.melreza.app.sx.model;

import java.util.List;

public class WorkGuideBean {

    private String amTypeId;
    private String amTypeName;
    private String printId;
    /**
     * Null until setChildList is called, and the getter returns the stored list itself rather than
     * a copy, so changes made through it reach this bean.
     */
    private List<ChildListBean> childList;

    public String getAmTypeId() {
        return amTypeId;
    }

    public void setAmTypeId(String amTypeId) {
        this.amTypeId = amTypeId;
    }

    public String getAmTypeName() {
        return amTypeName;
    }

    public void setAmTypeName(String amTypeName) {
        this.amTypeName = amTypeName;
    }

    public String getPrintId() {
        return printId;
    }

    public void setPrintId(String printId) {
        this.printId = printId;
    }

    public List<ChildListBean> getChildList() {
        return childList;
    }

    public void setChildList(List<ChildListBean> childList) {
        this.childList = childList;
    }

    /**
     * Static, so it can be created without an outer instance. It repeats the parent's fields but
     * cannot hold further children.
     */
    public static class ChildListBean {

        private String amTypeId;
        private String amTypeName;
        private String printId;

        public String getAmTypeId() {
            return amTypeId;
        }

        public void setAmTypeId(String amTypeId) {
            this.amTypeId = amTypeId;
        }

        public String getAmTypeName() {
            return amTypeName;
        }

        public void setAmTypeName(String amTypeName) {
            this.amTypeName = amTypeName;
        }

        public String getPrintId() {
            return printId;
        }

        public void setPrintId(String printId) {
            this.printId = printId;
        }
    }
}
