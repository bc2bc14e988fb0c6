/*
 * Groups one result into three parts: a single BaseinfoBean and two lists, one of InsuredinfoBean
 * entries and one of ApplyinfoBean entries. Every leaf value is a String, including dates and
 * flags, so nothing here parses, checks or converts them, and any format rules live with whoever
 * fills or reads the beans. The outer class only stores and returns references. The three nested
 * classes are static, so each can be built on its own and attached through the setters.
 */
package cn.melreza.app.sx.model;

import java.util.List;

public class YdjyResultBean {

        /**
         * Null until setBaseinfo runs, so callers of getBaseinfo must handle a result that has no
         * base section.
         */
        private BaseinfoBean baseinfo;
        /**
         * Both lists are stored and returned as the same reference with no copy, so editing a list
         * obtained from a getter changes this object's contents. Either list may be null or empty.
         */
        private List<InsuredinfoBean> insuredinfo;
        private List<ApplyinfoBean> applyinfo;

        public BaseinfoBean getBaseinfo() {
            return baseinfo;
        }

        public void setBaseinfo(BaseinfoBean baseinfo) {
            this.baseinfo = baseinfo;
        }

        public List<InsuredinfoBean> getInsuredinfo() {
            return insuredinfo;
        }

        public void setInsuredinfo(List<InsuredinfoBean> insuredinfo) {
            this.insuredinfo = insuredinfo;
        }

        public List<ApplyinfoBean> getApplyinfo() {
            return applyinfo;
        }

        public void setApplyinfo(List<ApplyinfoBean> applyinfo) {
            this.applyinfo = applyinfo;
        }

        /**
         * Person details kept as raw strings. The birthday is text too, so comparing or sorting by
         * it depends on the string format it was filled with.
         */
        public static class BaseinfoBean {

            private String name;
            private String address;
            private String idcard;
            private String sex;
            private String telephone;
            private String birthday;

            public String getBirthday() {
                return birthday;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getIdcard() {
                return idcard;
            }

            public void setIdcard(String idcard) {
                this.idcard = idcard;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTelephone() {
                return telephone;
            }

            public void setTelephone(String telephone) {
                this.telephone = telephone;
            }
        }

        /**
         * One entry of the insured list. Its telephone shares a field name with BaseinfoBean but
         * is a separate value, stored per entry.
         */
        public static class InsuredinfoBean {

            private String districtCode;
            private String telephone;
            private String corpName;
            /**
             * persName, corpName and officialName are three independent strings, and none is
             * derived from another.
             */
            private String persName;
            private String officialName;
            private String personType;

            public String getDistrictCode() {
                return districtCode;
            }

            public void setDistrictCode(String districtCode) {
                this.districtCode = districtCode;
            }

            public String getTelephone() {
                return telephone;
            }

            public void setTelephone(String telephone) {
                this.telephone = telephone;
            }

            public String getCorpName() {
                return corpName;
            }

            public void setCorpName(String corpName) {
                this.corpName = corpName;
            }

            public String getPersName() {
                return persName;
            }

            public void setPersName(String persName) {
                this.persName = persName;
            }

            public String getOfficialName() {
                return officialName;
            }

            public void setOfficialName(String officialName) {
                this.officialName = officialName;
            }

            public String getPersonType() {
                return personType;
            }

            public void setPersonType(String personType) {
                this.personType = personType;
            }
        }

        /**
         * One entry of the apply list. beginDate and endDate are plain strings with no check that
         * one comes before the other, and auditFlag and auditRefuse are stored independently, so
         * nothing here keeps them consistent with each other.
         */
        public static class ApplyinfoBean {

            private String centerId;
            private String beginDate;
            private String serialApply;
            private String hospitalName;
            private String auditRefuse;
            private String endDate;
            private String hospLevel;
            private String auditFlag;

            public String getAuditFlag() {
                return auditFlag;
            }

            public void setAuditFlag(String auditFlag) {
                this.auditFlag = auditFlag;
            }

            public String getCenterId() {
                return centerId;
            }

            public void setCenterId(String centerId) {
                this.centerId = centerId;
            }

            public String getBeginDate() {
                return beginDate;
            }

            public void setBeginDate(String beginDate) {
                this.beginDate = beginDate;
            }

            public String getSerialApply() {
                return serialApply;
            }

            public void setSerialApply(String serialApply) {
                this.serialApply = serialApply;
            }

            public String getAuditRefuse() {
                return auditRefuse;
            }

            public void setAuditRefuse(String auditRefuse) {
                this.auditRefuse = auditRefuse;
            }

            public String getEndDate() {
                return endDate;
            }

            public void setEndDate(String endDate) {
                this.endDate = endDate;
            }

            public String getHospLevel() {
                return hospLevel;
            }

            public void setHospLevel(String hospLevel) {
                this.hospLevel = hospLevel;
            }

            public String getHospitalName() {
                return hospitalName;
            }

            public void setHospitalName(String hospitalName) {
                this.hospitalName = hospitalName;
            }
        }

}
