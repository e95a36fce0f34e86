/*
 * Response holding the common result fields plus a single phone string inside resultBody.
 */
package com.fenlavel.homemaking.network.bean;

public class EmsSignCodeBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        private String phone;

        public String getPhone() {
            return phone;
        }
    }
}
