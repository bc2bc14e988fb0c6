/*
 * One service group: an id, a functionTitle and its MenuData entries in functionDTOS, the same
 * item type MenuListBean uses for its children.
 */
package cn.melreza.app.sx.model;

import java.util.List;

public class ServiceDataBean {
    private String id;
    private String functionTitle;
    /**
     * Null until set; no empty list is supplied.
     */
    private List<MenuData> functionDTOS;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFunctionTitle() {
        return functionTitle;
    }

    public void setFunctionTitle(String functionTitle) {
        this.functionTitle = functionTitle;
    }

    public List<MenuData> getFunctionDTOS() {
        return functionDTOS;
    }

    public void setFunctionDTOS(List<MenuData> functionDTOS) {
        this.functionDTOS = functionDTOS;
    }
}
