/*
 * Response whose resultBody.reminder carries one content string. Reading it takes two steps, and
 * either resultBody or reminder reads as null when the response leaves it unset.
 */
package com.fenlavel.homemaking.network.bean;

public class SignOutBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        private ReminderBean reminder;

        public ReminderBean getReminder() {
            return reminder;
        }

        public static class ReminderBean {

            private String content;

            public String getContent() {
                return content;
            }
        }
    }
}
