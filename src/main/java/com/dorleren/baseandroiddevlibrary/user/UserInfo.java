/*
 * Read-only profile of the user: name, ID number and type, phone, real-name state, icon, gender, a
 * person id and a list of identity entries. The outer class has no constructor arguments or
 * setters, so its fields are set by field-level mapping.
 */
package com.dorleren.baseandroiddevlibrary.user;

import java.util.List;

/**
 * 用户个人信息，保存在 Hawk "HNYBUSER_INFO"
 */
public class UserInfo {
    private String name;
    private String certNo;
    //证件类型，01 居民身份证
    private String certType;
    private String mobile;
    //认证状态：0 未实名，2 实名，1 实人
    private String crtfState;
    private String userIcon;
    //性别：1 男
    private String gend;
    private String psnId;
    //人员身份
    private List<ListBean> list;

    public String getName() {
        return name;
    }

    public String getCertNo() {
        return certNo;
    }

    public String getCertType() {
        return certType;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCrtfState() {
        return crtfState;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getGend() {
        return gend;
    }

    public String getPsnId() {
        return psnId;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One identity entry of the user, built through its constructor and exposing its identity and
     * display name.
     */
    public static class ListBean {
        private String identity;
        private String identitycode;
        private String identityname;

        public ListBean(String identity, String identitycode, String identityname) {
            this.identity = identity;
            this.identitycode = identitycode;
            this.identityname = identityname;
        }

        public String getIdentity() {
            return identity;
        }

        public String getIdentityname() {
            return identityname;
        }
    }
}
