/*
 * Response whose resultBody.schedulelist holds schedule entries, each with a string id, a remark,
 * and start and end times. Since every value is a plain string, any parsing, sorting or range
 * checking is left to the caller.
 */
package com.fenlavel.homemaking.network.bean;

import java.util.List;

public class LeaveListBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        private List<SchedulelistBean> schedulelist;

        public List<SchedulelistBean> getSchedulelist() {
            return schedulelist;
        }

        public static class SchedulelistBean {

            private String id;
            private String remark;
            /**
             * Start and end stay as unparsed strings in whatever format the response sends.
             */
            private String startScheduleTime;
            private String endScheduleTime;

            public String getId() {
                return id;
            }

            public String getRemark() {
                return remark;
            }

            public String getStartScheduleTime() {
                return startScheduleTime;
            }

            public String getEndScheduleTime() {
                return endScheduleTime;
            }
        }
    }
}
