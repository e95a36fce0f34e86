/*
 * Response whose resultBody.messageList holds message entries with an id, type, number, title,
 * connect text, date-time and a read flag. The read flag is the only field with a setter, so
 * callers can change it on an entry they already hold while every other value stays as received.
 */
package com.fenlavel.homemaking.network.bean;

import java.util.List;

public class NewsListBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        private List<MessageListBean> messageList;

        public List<MessageListBean> getMessageList() {
            return messageList;
        }

        public static class MessageListBean {

            private String id;
            private String type;
            private String number;
            /**
             * A primitive boolean, so it reads as false until set.
             */
            private boolean isRead;
            private String title;
            private String connect;
            private String dateTime;

            public String getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            public String getNumber() {
                return number;
            }

            /**
             * The doubled prefix in isIsRead and setIsRead comes from the field itself being named
             * isRead.
             */
            public boolean isIsRead() {
                return isRead;
            }

            public void setIsRead(boolean isRead) {
                this.isRead = isRead;
            }

            public String getTitle() {
                return title;
            }

            public String getConnect() {
                return connect;
            }

            public String getDateTime() {
                return dateTime;
            }
        }
    }
}
