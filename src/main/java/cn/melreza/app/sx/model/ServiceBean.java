/*
 * Groups a section title with its MenuData entries. The only constructor takes both, and the list
 * is stored as passed, so later changes to it show through getServicedata.
 */
package cn.melreza.app.sx.model;

import java.util.List;

public class ServiceBean {
    private String title;
    private List<MenuData> servicedata;

    public ServiceBean(String title, List<MenuData> servicedata) {
        this.title = title;
        this.servicedata = servicedata;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<MenuData> getServicedata() {
        return servicedata;
    }

    public void setServicedata(List<MenuData> servicedata) {
        this.servicedata = servicedata;
    }
}
