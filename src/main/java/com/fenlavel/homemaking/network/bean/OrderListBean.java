/*
 * Response whose resultBody.workorder lists order summaries with a serial number, service date,
 * name, status and an int app_order_type. The entries reuse the serialnumber, service_date, name
 * and app_order_type names from OrderDetailBean's record, while status here is a plain string.
 */
package com.fenlavel.homemaking.network.bean;

import java.util.List;

public class OrderListBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        private List<WorkorderBean> workorder;

        public List<WorkorderBean> getWorkorder() {
            return workorder;
        }

        public static class WorkorderBean {

            private String serialnumber;
            private String service_date;
            private String name;
            /**
             * A primitive int, so it reads as 0 when never set.
             */
            private int app_order_type;
            private String status;

            public String getSerialnumber() {
                return serialnumber;
            }

            public String getService_date() {
                return service_date;
            }

            public String getName() {
                return name;
            }

            public int getApp_order_type() {
                return app_order_type;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
