/*
 * Wraps a page of message entries; each entry is Serializable and keeps its send time as text.
 */
package cn.melreza.app.sx.model;

import java.io.Serializable;
import java.util.List;

public class MessageBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {
        /**
         * Kept as a string; MessageListAdapter parses it with Long.valueOf, so a null or
         * non-numeric value makes that row throw.
         */
        private String sendTime;
        /**
         * Selects the text shown: MessageListAdapter uses msgCont when type is 1 and cont for any
         * other value, including the default 0.
         */
        private int type;
        private String msgId;
        private String msgCont;
        private String cont;

        public String getSendTime() {
            return sendTime;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public String getMsgCont() {
            return msgCont;
        }

        public void setMsgCont(String msgCont) {
            this.msgCont = msgCont;
        }

        public String getCont() {
            return cont;
        }

        public void setCont(String cont) {
            this.cont = cont;
        }
    }
}
