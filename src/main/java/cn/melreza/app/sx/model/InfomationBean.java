/*
 * Wraps a list of information entries; each entry can feed a marquee view, which shows its ttl,
 * and is Serializable, so it can be put into a Bundle or Intent.
 */
package cn.melreza.app.sx.model;

import cn.melreza.app.sx.views.marqueeview.IMarqueeItem;

import java.io.Serializable;
import java.util.List;

public class InfomationBean {
    /**
     * Null until set; nothing here substitutes an empty list.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable, IMarqueeItem {
        private String ttl;
        /**
         * sendTime and rlsTime are longs, unlike MessageBean, where sendTime is a string, so both
         * are 0 until set.
         */
        private long sendTime;
        private long rlsTime;
        private String jumpUrl;
        private String cont;
        private String contSouc;

        public String getTtl() {
            return ttl;
        }

        public void setTtl(String ttl) {
            this.ttl = ttl;
        }

        public long getSendTime() {
            return sendTime;
        }

        public void setSendTime(long sendTime) {
            this.sendTime = sendTime;
        }

        public long getRlsTime() {
            return rlsTime;
        }

        public void setRlsTime(long rlsTime) {
            this.rlsTime = rlsTime;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public String getCont() {
            return cont;
        }

        public void setCont(String cont) {
            this.cont = cont;
        }

        public String getContSouc() {
            return contSouc;
        }

        public void setContSouc(String contSouc) {
            this.contSouc = contSouc;
        }

        @Override
        public CharSequence marqueeMessage() {
            // Returns ttl as it is, so a null ttl reaches the marquee as null.
            return ttl;
        }
    }
}
