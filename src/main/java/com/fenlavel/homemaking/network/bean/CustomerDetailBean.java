/*
 * Response for a customer detail request. resultBody.data holds one customer and a list of family
 * entries, typed with AddCustomerAllBean's nested CustomerBean and FamilyBean classes, so changing
 * those classes changes the shape of this response too.
 */
package com.fenlavel.homemaking.network.bean;

import com.fenlavel.homemaking.fpage.data.AddCustomerAllBean;

import java.util.List;

public class CustomerDetailBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public static class DataBean {

            private AddCustomerAllBean.CustomerBean customer;
            private List<AddCustomerAllBean.FamilyBean> family;

            public AddCustomerAllBean.CustomerBean getCustomer() {
                return customer;
            }

            public List<AddCustomerAllBean.FamilyBean> getFamily() {
                return family;
            }
        }
    }
}
