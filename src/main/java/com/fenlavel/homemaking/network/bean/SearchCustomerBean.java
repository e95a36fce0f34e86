/*
 * Response whose resultBody.customerList holds customer entries, each with a customer id, name,
 * photo URL, sex, birth, phone, identifyID and an address split into province, city, district and
 * street parts. Every value is a string, including birth, so no date or other parsing happens in
 * this class.
 */
package com.fenlavel.homemaking.network.bean;

import java.util.List;

public class SearchCustomerBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        private List<CustomerListBean> customerList;

        public List<CustomerListBean> getCustomerList() {
            return customerList;
        }

        public static class CustomerListBean {

            private String customerId;
            private String name;
            /**
             * A null or empty photoUrl makes CommonViewHolder.setImageURL show its fallback
             * resource instead.
             */
            private String photoUrl;
            private String sex;
            /**
             * birth stays unparsed in whatever format the response sends.
             */
            private String birth;
            private String phone;
            private String identifyID;
            /**
             * Joining province, city, district and address in that order gives the full address;
             * each part reads as null when unset.
             */
            private String province;
            private String city;
            private String district;
            private String address;

            public String getCustomerId() {
                return customerId;
            }

            public String getName() {
                return name;
            }

            public String getPhotoUrl() {
                return photoUrl;
            }

            public String getSex() {
                return sex;
            }

            public String getBirth() {
                return birth;
            }

            public String getPhone() {
                return phone;
            }

            public String getIdentifyID() {
                return identifyID;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getDistrict() {
                return district;
            }

            public String getAddress() {
                return address;
            }
        }
    }
}
