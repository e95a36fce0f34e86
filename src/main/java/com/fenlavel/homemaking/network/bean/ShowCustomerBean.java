/*
 * Response whose resultBody.customers lists customers with only an id, name and mobile phone. This
 * is a smaller shape than SearchCustomerBean's entries, which use customerId and phone instead of
 * id and mobile_phone.
 */
package com.fenlavel.homemaking.network.bean;

import java.util.List;

public class ShowCustomerBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        private List<CustomersBean> customers;

        public List<CustomersBean> getCustomers() {
            return customers;
        }

        public static class CustomersBean {

            private String id;
            private String name;
            /**
             * Named mobile_phone here, matching OrderDetailBean, while SearchCustomerBean uses
             * phone.
             */
            private String mobile_phone;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getMobile_phone() {
                return mobile_phone;
            }
        }
    }
}
