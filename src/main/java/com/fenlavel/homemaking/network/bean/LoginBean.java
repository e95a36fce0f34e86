/*
 * Response whose resultBody carries a user token and a role flag string, next to the common result
 * code and message.
 */
package com.fenlavel.homemaking.network.bean;

public class LoginBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        private String userToken;
        private String roleFlag;

        public String getUserToken() {
            return userToken;
        }

        public String getRoleFlag() {
            return roleFlag;
        }
    }
}
