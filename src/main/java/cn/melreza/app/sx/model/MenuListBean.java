/*
 * A keyed, named menu group whose children are MenuData items, the same type that fills
 * ServiceDataBean.functionDTOS.
 */
package cn.melreza.app.sx.model;

import java.util.List;

public class MenuListBean {
    private String key;
    private String name;
    /**
     * Null until set; nothing supplies an empty list.
     */
    private List<MenuData> children;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<MenuData> getChildren() {
        return children;
    }

    public void setChildren(List<MenuData> children) {
        this.children = children;
    }
}
