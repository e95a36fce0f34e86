/*
 * Parses the paged complaint list returned by OrderService.getComplainList. Its result body holds
 * one entry per complaint order, with two ids, a serial number, a creation date, customer and
 * waiter names and a type, all as strings.
 */
package com.fenlavel.homemaking.network.bean.complain;

import com.fenlavel.homemaking.network.bean.BaseBean;

import java.util.List;

public class ComplainListBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        /**
         * Null when the key is missing and empty for an empty array, so both cases reach callers.
         */
        private List<ComplainOrdersBean> complainOrders;

        public List<ComplainOrdersBean> getComplainOrders() {
            return complainOrders;
        }

        public static class ComplainOrdersBean {

            /**
             * Both ids stay as strings exactly as sent; the OrderService complaint calls also take
             * order ids as strings, so no conversion is needed.
             */
            private String oid;
            private String ofid;
            /**
             * The lowercase name matches the JSON key serialnumber, which Gson needs in order to
             * map it.
             */
            private String serialnumber;
            private String createDate;
            private String customerName;
            private String waiterName;
            private String type;

            public String getOid() {
                return oid;
            }

            public String getOfid() {
                return ofid;
            }

            public String getSerialnumber() {
                return serialnumber;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getCustomerName() {
                return customerName;
            }

            public String getWaiterName() {
                return waiterName;
            }

            public String getType() {
                return type;
            }
        }
    }
}
