/*
 * Groups a key and a name with a list of ChildrenBean entries. Each entry is built through one of
 * two constructors: one stores an image URL, the other an int image resource. The value not passed
 * keeps its default, null for the URL and 0 for the resource. The list is held by reference, so
 * changes made through getChildren after setChildren show up in the bean.
 */
package cn.melreza.app.sx.model;

import java.util.List;

public class HomeBean {

    private String key;
    private String name;
    /**
     * Null until setChildren runs, so callers iterating it need a null check first.
     */
    private List<ChildrenBean> children;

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

    public List<ChildrenBean> getChildren() {
        return children;
    }

    public void setChildren(List<ChildrenBean> children) {
        this.children = children;
    }

    /**
     * Static nested, so it holds no reference to an outer HomeBean and can be created on its own.
     * Because it declares constructors with arguments, Java supplies no no-argument constructor,
     * so every instance goes through one of the two below.
     */
    public static class ChildrenBean {

        private String functionName;
        private String topNewImgUrl;
        /**
         * isNeedLogin, isWechatHomeShow and isAndroidShow are Strings, not booleans, so tests on
         * them compare text.
         */
        private String isNeedLogin;
        private String androidUrl;
        /**
         * 0 when the URL-based constructor built the entry, because only the other constructor
         * sets it.
         */
        private int imageRes;
        /**
         * functionKind is an int, while topKind and functionKindName are Strings, so they are not
         * interchangeable without conversion.
         */
        private int functionKind;
        private String topKind;
        private String description;
        private String serveImgUrl;
        private String isWechatHomeShow;
        private String functionStatus;
        private String isAndroidShow;
        private String functionKindName;

        /**
         * URL-based variant: imageRes stays 0, and every field besides the four given stays null
         * or 0.
         */
        public ChildrenBean(String functionName, String topNewImgUrl, String isNeedLogin, String androidUrl) {
            this.functionName = functionName;
            this.topNewImgUrl = topNewImgUrl;
            this.isNeedLogin = isNeedLogin;
            this.androidUrl = androidUrl;
        }
        /**
         * Resource-based variant: topNewImgUrl stays null. An int second argument selects this
         * overload and a String selects the other. A null literal there can only match the String
         * overload, because int cannot be null.
         */
        public ChildrenBean(String functionName, int imageRes, String isNeedLogin, String androidUrl) {
            this.functionName = functionName;
            this.imageRes = imageRes;
            this.isNeedLogin = isNeedLogin;
            this.androidUrl = androidUrl;
        }
        /**
         * The accessor is named getTopImgUrl while the field is topNewImgUrl, so JavaBeans
         * introspection sees the property as topImgUrl.
         */
        public String getTopImgUrl() {
            return topNewImgUrl;
        }

        public void setTopImgUrl(String topNewImgUrl) {
            this.topNewImgUrl = topNewImgUrl;
        }

        public String getTopKind() {
            return topKind;
        }

        public void setTopKind(String topKind) {
            this.topKind = topKind;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getServeImgUrl() {
            return serveImgUrl;
        }

        public void setServeImgUrl(String serveImgUrl) {
            this.serveImgUrl = serveImgUrl;
        }

        public String getIsWechatHomeShow() {
            return isWechatHomeShow;
        }

        public void setIsWechatHomeShow(String isWechatHomeShow) {
            this.isWechatHomeShow = isWechatHomeShow;
        }

        public String getFunctionStatus() {
            return functionStatus;
        }

        public void setFunctionStatus(String functionStatus) {
            this.functionStatus = functionStatus;
        }

        public String getAndroidUrl() {
            return androidUrl;
        }

        public void setAndroidUrl(String androidUrl) {
            this.androidUrl = androidUrl;
        }

        public String getIsAndroidShow() {
            return isAndroidShow;
        }

        public void setIsAndroidShow(String isAndroidShow) {
            this.isAndroidShow = isAndroidShow;
        }

        public String getFunctionKindName() {
            return functionKindName;
        }

        public void setFunctionKindName(String functionKindName) {
            this.functionKindName = functionKindName;
        }

        public String getFunctionName() {
            return functionName;
        }

        public void setFunctionName(String functionName) {
            this.functionName = functionName;
        }

        public String getIsNeedLogin() {
            return isNeedLogin;
        }

        public void setIsNeedLogin(String isNeedLogin) {
            this.isNeedLogin = isNeedLogin;
        }

        public int getFunctionKind() {
            return functionKind;
        }

        public void setFunctionKind(int functionKind) {
            this.functionKind = functionKind;
        }

        public int getImageRes() {
            return imageRes;
        }

        public void setImageRes(int imageRes) {
            this.imageRes = imageRes;
        }
    }
}
