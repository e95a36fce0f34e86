/*
 * Response whose resultBody.waiterinfo describes one waiter: name, sex, photo URL, score, number,
 * phone, company name and a list of service strings.
 */
package com.fenlavel.homemaking.network.bean;

import java.util.List;

public class ReDisWaitorDetailBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        private WaiterinfoBean waiterinfo;

        public WaiterinfoBean getWaiterinfo() {
            return waiterinfo;
        }

        public static class WaiterinfoBean {

            private String name;
            private String sex;
            private String photoUrl;
            /**
             * score is a boxed Double, so it is null when unset, and unboxing it for display or
             * arithmetic then throws NullPointerException.
             */
            private Double score;
            private String number;
            private String tel;
            private String companyName;
            /**
             * services is null when unset as well as possibly empty, and iterating a null list
             * throws.
             */
            private List<String> services;

            public String getName() {
                return name;
            }

            public String getSex() {
                return sex;
            }

            public String getPhotoUrl() {
                return photoUrl;
            }

            public Double getScore() {
                return score;
            }

            public String getNumber() {
                return number;
            }

            public String getTel() {
                return tel;
            }

            public String getCompanyName() {
                return companyName;
            }

            public List<String> getServices() {
                return services;
            }
        }
    }
}
