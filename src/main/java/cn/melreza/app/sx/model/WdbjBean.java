/*
 * Wraps a list of records, each holding bizDscr, chkStas, crterName, certno and crteTime as plain
 * strings.
 */
package cn.melreza.app.sx.model;

import java.util.List;

public class WdbjBean {
    /**
     * Null until set; nothing supplies an empty list.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String bizDscr;
        /**
         * chkStas is text, so any status test must compare strings; an unset value is null, not a
         * default.
         */
        private String chkStas;
        private String crterName;
        private String certno;
        /**
         * crteTime is stored as received and never parsed here, so its format is whatever the
         * source sent.
         */
        private String crteTime;

        public String getBizDscr() {
            return bizDscr;
        }

        public void setBizDscr(String bizDscr) {
            this.bizDscr = bizDscr;
        }

        public String getChkStas() {
            return chkStas;
        }

        public void setChkStas(String chkStas) {
            this.chkStas = chkStas;
        }

        public String getCrterName() {
            return crterName;
        }

        public void setCrterName(String crterName) {
            this.crterName = crterName;
        }

        public String getCertno() {
            return certno;
        }

        public void setCertno(String certno) {
            this.certno = certno;
        }

        public String getCrteTime() {
            return crteTime;
        }

        public void setCrteTime(String crteTime) {
            this.crteTime = crteTime;
        }
    }
}
