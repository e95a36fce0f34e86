/*
 * Response whose resultBody.data lists entries that each carry a single string value, which
 * callers read one entry at a time through getValue.
 */
package com.fenlavel.homemaking.network.bean;

import java.util.List;

public class OrderCancelReasonBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            private String value;

            public String getValue() {
                return value;
            }
        }
    }
}
