/*
 * Parses the possible next steps of a complaint returned by OrderService.getComplainNextFlow. Each
 * entry gives an id, a node name and a flow code, all as strings.
 */
package com.fenlavel.homemaking.network.bean.complain;

import com.fenlavel.homemaking.network.bean.BaseBean;

import java.util.List;

public class ComplainNexFlowBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        /**
         * Null if the response has no nextFlows key; an empty list means the server listed no
         * steps.
         */
        private List<NextFlowsBean> nextFlows;

        public List<NextFlowsBean> getNextFlows() {
            return nextFlows;
        }

        public static class NextFlowsBean {

            private String id;
            private String flowNodeName;
            private String flowCode;

            public String getId() {
                return id;
            }

            public String getFlowNodeName() {
                return flowNodeName;
            }

            public String getFlowCode() {
                return flowCode;
            }
        }
    }
}
