/*
 * Response whose resultBody holds the user's profile directly, with no nested data object:
 * nickname, login name, avatar URL, and an address in province, city, district and street parts.
 * All fields are strings read through getters.
 */
package com.fenlavel.homemaking.network.bean;

public class UserInfoBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        private String nickname;
        private String loginname;
        /**
         * avatarUrl reads as null when unset.
         */
        private String avatarUrl;
        private String province;
        private String city;
        private String district;
        private String address;

        public String getNickname() {
            return nickname;
        }

        public String getLoginname() {
            return loginname;
        }

        public String getAvatarUrl() {
            return avatarUrl;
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
