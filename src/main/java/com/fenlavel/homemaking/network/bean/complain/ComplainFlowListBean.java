/*
 * Parses the complaint handling history returned by OrderService.getComplainFlowList into a list
 * of entries. Each entry holds flow text, handling text and a time string.
 */
package com.fenlavel.homemaking.network.bean.complain;

import com.fenlavel.homemaking.network.bean.BaseBean;

import java.util.List;

public class ComplainFlowListBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        /**
         * Keeps the order of the JSON array; Gson leaves it null if the key is absent.
         */
        private List<ComplainFlowBean> complainFlow;

        public List<ComplainFlowBean> getComplainFlow() {
            return complainFlow;
        }

        public static class ComplainFlowBean {

            private String flowContent;
            private String dealContent;
            /**
             * A raw string, neither parsed nor used for sorting here.
             */
            private String time;

            public String getFlowContent() {
                return flowContent;
            }

            public String getDealContent() {
                return dealContent;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
