/*
 * Response whose resultBody.messageList holds notice summaries with an int id, a creation date and
 * a title. Unlike the entries in NewsListBean, the id here is an int rather than a string, and
 * there is no read flag.
 */
package com.fenlavel.homemaking.network.bean;

import java.util.List;

public class NoticeListBean extends BaseBean {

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

            private int id;
            private String create_date;
            private String title;

            public int getId() {
                return id;
            }

            public String getCreate_date() {
                return create_date;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
