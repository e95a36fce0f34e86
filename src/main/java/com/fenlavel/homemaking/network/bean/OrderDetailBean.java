/*
 * Response for a single order's full detail. resultBody.orderdetail carries the order's
 * identifiers, amounts, payment and order types, the waiter and company, the customer's name,
 * phone and address, the service date, hours and content, a voucher URL, status, suggestion and
 * edit flags, and the customer, service and company ids. Every field is read-only, and the names
 * mix underscore and camel case, so each getter keeps its field's exact spelling.
 */
package com.fenlavel.homemaking.network.bean;

public class OrderDetailBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        private OrderdetailBean orderdetail;

        public OrderdetailBean getOrderdetail() {
            return orderdetail;
        }

        public static class OrderdetailBean {

            /**
             * number and serialnumber are separate strings; OrderListBean entries carry only
             * serialnumber.
             */
            private String number;
            private String serialnumber;
            /**
             * type, pay_type and app_order_type are primitive ints and read as 0 when never set,
             * whereas every string field here reads as null.
             */
            private int type;
            /**
             * Amounts are kept as strings, so any arithmetic first has to parse them and cope with
             * null or non-numeric text.
             */
            private String total_amount;
            private String advans_amount;
            private String extra_amount;
            private int pay_type;
            private String waiterRoleFlag;
            private String waiter_name;
            private String serviceCompany;
            private String name;
            private String mobile_phone;
            /**
             * service_date, serviceHours and serviceLong are all left as unparsed strings.
             */
            private String service_date;
            private String serviceHours;
            private String address;
            private String remark;
            private String service_context;
            private String voucherUrl;
            private String cusStauts;
            private String order_suggest;
            private String editFlag;
            /**
             * OrderListBean entries carry the same int app_order_type, so a list row and its
             * detail record report the same value.
             */
            private int app_order_type;
            /**
             * These three ids are strings, unlike the int type fields above.
             */
            private String customerId;
            private String serviceId;
            private String serviceLong;
            private String companyId;

            public String getNumber() {
                return number;
            }

            public String getSerialnumber() {
                return serialnumber;
            }

            public int getType() {
                return type;
            }

            public String getTotal_amount() {
                return total_amount;
            }

            public String getAdvans_amount() {
                return advans_amount;
            }

            public String getExtra_amount() {
                return extra_amount;
            }

            public int getPay_type() {
                return pay_type;
            }

            public String getWaiterRoleFlag() {
                return waiterRoleFlag;
            }

            public String getWaiter_name() {
                return waiter_name;
            }

            public String getServiceCompany() {
                return serviceCompany;
            }

            public String getName() {
                return name;
            }

            public String getMobile_phone() {
                return mobile_phone;
            }

            public String getService_date() {
                return service_date;
            }

            public String getServiceHours() {
                return serviceHours;
            }

            public String getAddress() {
                return address;
            }

            public String getRemark() {
                return remark;
            }

            public String getService_context() {
                return service_context;
            }

            public String getVoucherUrl() {
                return voucherUrl;
            }

            public String getCusStauts() {
                return cusStauts;
            }

            public String getOrder_suggest() {
                return order_suggest;
            }

            public String getEditFlag() {
                return editFlag;
            }

            public int getApp_order_type() {
                return app_order_type;
            }

            public String getCustomerId() {
                return customerId;
            }

            public String getServiceId() {
                return serviceId;
            }

            public String getServiceLong() {
                return serviceLong;
            }

            public String getCompanyId() {
                return companyId;
            }
        }
    }
}
