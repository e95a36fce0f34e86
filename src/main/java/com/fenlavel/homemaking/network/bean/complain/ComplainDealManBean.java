/*
 * Parses the complaint handler lookup returned by OrderService.getComplainDealMan. Its result body
 * lists candidate handlers, each with an admin id and a display name.
 */
package com.fenlavel.homemaking.network.bean.complain;

import com.fenlavel.homemaking.network.bean.BaseBean;

import java.util.List;

public class ComplainDealManBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        /**
         * Null rather than an empty list when the response has no dealMans key, since Gson creates
         * the list only when the key appears.
         */
        private List<DealMansBean> dealMans;

        public List<DealMansBean> getDealMans() {
            return dealMans;
        }

        public static class DealMansBean {

            private String adminId;
            /**
             * The snake-case name must match the JSON key exactly, because Gson maps fields by
             * name; renaming it leaves the value null.
             */
            private String admin_name;

            public String getAdminId() {
                return adminId;
            }

            public String getAdmin_name() {
                return admin_name;
            }
        }
    }
}
