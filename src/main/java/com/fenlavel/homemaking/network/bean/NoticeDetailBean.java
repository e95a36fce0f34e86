/*
 * Response for a single notice. resultBody.message holds its title, content and creation date, all
 * strings read through getters. The date keeps the underscore name create_date, the same name the
 * NoticeListBean entries use.
 */
package com.fenlavel.homemaking.network.bean;

public class NoticeDetailBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        private MessageBean message;

        public MessageBean getMessage() {
            return message;
        }

        public static class MessageBean {

            private String title;
            private String content;
            private String create_date;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getCreate_date() {
                return create_date;
            }
        }
    }
}
