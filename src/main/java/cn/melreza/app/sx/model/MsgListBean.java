/*
 * One page of messages: total is a count kept apart from the list, and each MsgBean can carry a
 * list of title and content pairs in ExtraParam.
 */
package cn.melreza.app.sx.model;

import java.util.List;

public class MsgListBean {
    /**
     * total is set independently of list, so it can differ from list.size(); nothing here keeps
     * the two in step.
     */
    private int total;
    private List<MsgBean> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<MsgBean> getList() {
        return list;
    }

    public void setList(List<MsgBean> list) {
        this.list = list;
    }

    /**
     * Every field is a string, dates included, so sendDate is stored as received and not parsed
     * here.
     */
    public static class MsgBean {
        private String ttllcon;
        private String ttl;
        private String sendDate;
        private String innerTtl;
        private String jumpTtl;
        /**
         * jumpTtl, jumpCont and rediAddr are held side by side with no rule tying them together;
         * any of them may be set without the others.
         */
        private String jumpCont;
        private String rediAddr;
        /**
         * Extra title and content pairs for a message; null when never set, so readers need a null
         * check before iterating.
         */
        private List<ExtraParam> extraParamList;

        public String getTtllcon() {
            return ttllcon;
        }

        public void setTtllcon(String ttllcon) {
            this.ttllcon = ttllcon;
        }

        public String getTtl() {
            return ttl;
        }

        public void setTtl(String ttl) {
            this.ttl = ttl;
        }

        public String getSendDate() {
            return sendDate;
        }

        public void setSendDate(String sendDate) {
            this.sendDate = sendDate;
        }

        public String getInnerTtl() {
            return innerTtl;
        }

        public void setInnerTtl(String innerTtl) {
            this.innerTtl = innerTtl;
        }

        public String getJumpTtl() {
            return jumpTtl;
        }

        public void setJumpTtl(String jumpTtl) {
            this.jumpTtl = jumpTtl;
        }

        public String getJumpCont() {
            return jumpCont;
        }

        public void setJumpCont(String jumpCont) {
            this.jumpCont = jumpCont;
        }

        public String getRediAddr() {
            return rediAddr;
        }

        public void setRediAddr(String rediAddr) {
            this.rediAddr = rediAddr;
        }

        public List<ExtraParam> getExtraParamList() {
            return extraParamList;
        }

        public void setExtraParamList(List<ExtraParam> extraParamList) {
            this.extraParamList = extraParamList;
        }
    }

    /**
     * A simple title and content pair with no checks; both strings may be null.
     */
    public static class ExtraParam {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
