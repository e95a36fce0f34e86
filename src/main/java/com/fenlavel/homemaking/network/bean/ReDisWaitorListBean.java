/*
 * Response whose resultBody.waiterlist holds waiter summaries with an id, company id, photo URL,
 * name, phone and sex, all strings. The detail form is ReDisWaitorDetailBean, which names the
 * phone tel and adds score, number, company name and services.
 */
package com.fenlavel.homemaking.network.bean;

import java.util.List;

public class ReDisWaitorListBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        private List<WaiterlistBean> waiterlist;

        public List<WaiterlistBean> getWaiterlist() {
            return waiterlist;
        }

        public static class WaiterlistBean {

            /**
             * Both ids are strings, so comparing them takes equals rather than ==.
             */
            private String id;
            private String companyId;
            private String photoUrl;
            private String name;
            private String phone;
            private String sex;

            public String getId() {
                return id;
            }

            public String getCompanyId() {
                return companyId;
            }

            public String getPhotoUrl() {
                return photoUrl;
            }

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getSex() {
                return sex;
            }
        }
    }
}
