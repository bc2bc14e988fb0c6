/*
 * Aggregates five lists: three of MenuData and one each of the two nested types,
 * GuidanceContentBean and CarouselPictureBean. The fields carry no access modifier, so any class
 * in cn.melreza.app.sx.model can read and replace them directly, bypassing the setters. Getters
 * return the stored list itself, so edits made through them change the model. Both nested beans
 * are flat String records with paired accessors and no logic.
 */
package cn.melreza.app.sx.model;

import java.util.List;

public class HomeModel {

    /**
     * Package-private and null until assigned. topFunction, hotManage and businessManage share the
     * MenuData element type, so the same list can be passed to any of their three setters.
     */
    List<MenuData> topFunction;
    List<GuidanceContentBean> guidanceContent;
    List<MenuData> hotManage;
    /**
     * Also null until assigned, so callers building a carousel from it need a null check before
     * iterating.
     */
    List<CarouselPictureBean> carouselPicture;
    List<MenuData> businessManage;

    /**
     * Returns the stored list, not a copy, so adding or removing items through it alters this
     * model.
     */
    public List<MenuData> getTopFunction() {
        return topFunction;
    }

    public void setTopFunction(List<MenuData> topFunction) {
        this.topFunction = topFunction;
    }

    public List<GuidanceContentBean> getGuidanceContent() {
        return guidanceContent;
    }

    public void setGuidanceContent(List<GuidanceContentBean> guidanceContent) {
        this.guidanceContent = guidanceContent;
    }

    public List<MenuData> getHotManage() {
        return hotManage;
    }

    public void setHotManage(List<MenuData> hotManage) {
        this.hotManage = hotManage;
    }

    public List<CarouselPictureBean> getCarouselPicture() {
        return carouselPicture;
    }

    public void setCarouselPicture(List<CarouselPictureBean> carouselPicture) {
        this.carouselPicture = carouselPicture;
    }

    public List<MenuData> getBusinessManage() {
        return businessManage;
    }

    public void setBusinessManage(List<MenuData> businessManage) {
        this.businessManage = businessManage;
    }

    /**
     * Twenty String fields, each with a getter and setter. Every value, including times and srt,
     * is kept as text exactly as set.
     */
    public static class CarouselPictureBean{

        private String dataStas;
        private String crterName;
        private String crteTime;
        private String userPhone;
        private String optTime;
        private String updtTime;
        /**
         * endTime and the other time fields are text. Compared as Strings, two times order
         * correctly only if both share one fixed-width format.
         */
        private String endTime;
        private String jumpUrl;
        private String opterName;
        /**
         * Both rId and id are kept, and nothing ties one to the other.
         */
        private String rId;
        private String checkStas;
        private String poolArea;
        private String crter;
        private String crteOptins;
        /**
         * srt is a String, so comparing values as text orders "10" before "9". Parse them to
         * numbers for numeric order.
         */
        private String srt;
        private String optins;
        private String imgUrl;
        private String imgName;
        private String opter;
        private String id;

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public String getCrterName() {
            return crterName;
        }

        public void setCrterName(String crterName) {
            this.crterName = crterName;
        }

        public String getUpdtTime() {
            return updtTime;
        }

        public void setUpdtTime(String updtTime) {
            this.updtTime = updtTime;
        }

        public String getOpterName() {
            return opterName;
        }

        public void setOpterName(String opterName) {
            this.opterName = opterName;
        }

        /**
         * The accessors are getrId and setrId with a lowercase r, matching the field rId.
         * JavaBeans introspection therefore reads the property as rId.
         */
        public String getrId() {
            return rId;
        }

        public void setrId(String rId) {
            this.rId = rId;
        }

        public String getCrteTime() {
            return crteTime;
        }

        public void setCrteTime(String crteTime) {
            this.crteTime = crteTime;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public String getOpter() {
            return opter;
        }

        public void setOpter(String opter) {
            this.opter = opter;
        }
        public String getImgName() {
            return imgName;
        }

        public void setImgName(String imgName) {
            this.imgName = imgName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getOptins() {
            return optins;
        }

        public void setOptins(String optins) {
            this.optins = optins;
        }

        public String getSrt() {
            return srt;
        }

        public void setSrt(String srt) {
            this.srt = srt;
        }

        public String getCrteOptins() {
            return crteOptins;
        }

        public void setCrteOptins(String crteOptins) {
            this.crteOptins = crteOptins;
        }

        public String getCrter() {
            return crter;
        }

        public void setCrter(String crter) {
            this.crter = crter;
        }

        public String getCheckStas() {
            return checkStas;
        }

        public void setCheckStas(String checkStas) {
            this.checkStas = checkStas;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getPoolArea() {
            return poolArea;
        }

        public void setPoolArea(String poolArea) {
            this.poolArea = poolArea;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOptTime() {
            return optTime;
        }

        public void setOptTime(String optTime) {
            this.optTime = optTime;
        }

        public String getDataStas() {
            return dataStas;
        }

        public void setDataStas(String dataStas) {
            this.dataStas = dataStas;
        }


    }

    /**
     * Twelve String fields with paired accessors and no logic. The ordering value, the display
     * flag and the time fields are all plain text.
     */
    public static class GuidanceContentBean {

        private String crterName;
        private String crteTime;
        private String opterName;
        private String optTime;
        private String updtTime;
        private String guideId;
        private String title;
        private String description;
        /**
         * sortNum is text, so String.compareTo puts "10" before "2". For numeric order, convert
         * with Integer.parseInt, which throws NumberFormatException on null or non-digit input.
         */
        private String sortNum;
        /**
         * hasDisplay is a String rather than a boolean, so checks on it compare text.
         */
        private String hasDisplay;
        private String icon;
        /**
         * Separate from the dataStas field of CarouselPictureBean. Each nested type keeps its own
         * copy.
         */
        private String dataStas;

        public String getCrterName() {
            return crterName;
        }

        public void setCrterName(String crterName) {
            this.crterName = crterName;
        }

        public String getCrteTime() {
            return crteTime;
        }

        public void setCrteTime(String crteTime) {
            this.crteTime = crteTime;
        }

        public String getOpterName() {
            return opterName;
        }

        public void setOpterName(String opterName) {
            this.opterName = opterName;
        }

        public String getOptTime() {
            return optTime;
        }

        public void setOptTime(String optTime) {
            this.optTime = optTime;
        }

        public String getUpdtTime() {
            return updtTime;
        }

        public void setUpdtTime(String updtTime) {
            this.updtTime = updtTime;
        }

        public String getGuideId() {
            return guideId;
        }

        public void setGuideId(String guideId) {
            this.guideId = guideId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getSortNum() {
            return sortNum;
        }

        public void setSortNum(String sortNum) {
            this.sortNum = sortNum;
        }

        public String getHasDisplay() {
            return hasDisplay;
        }

        public void setHasDisplay(String hasDisplay) {
            this.hasDisplay = hasDisplay;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getDataStas() {
            return dataStas;
        }

        public void setDataStas(String dataStas) {
            this.dataStas = dataStas;
        }
    }
}
