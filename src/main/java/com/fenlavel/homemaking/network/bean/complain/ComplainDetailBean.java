/*
 * Parses the complaint detail returned by OrderService.getComplainDetail. The result body wraps
 * one complaint order with service, customer, waiter, address and reason text, plus a list of
 * attached file URLs.
 */
package com.fenlavel.homemaking.network.bean.complain;

import com.fenlavel.homemaking.network.bean.BaseBean;

import java.util.List;

public class ComplainDetailBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        /**
         * The field name must match the JSON key exactly, since Gson maps by name; renaming it
         * leaves this whole object null.
         */
        private ComplainOrderDetilBean complainOrderDetil;

        public ComplainOrderDetilBean getComplainOrderDetil() {
            return complainOrderDetil;
        }

        public static class ComplainOrderDetilBean {

            private String serviceName;
            private String type;
            private String serialnumber;
            /**
             * Dates and times arrive as plain strings, and nothing here parses them, so the text
             * is shown exactly as the server formatted it.
             */
            private String serviceTime;
            private String customerName;
            private String serviceAddress;
            private String createDate;
            private String waiterName;
            private String reason;
            /**
             * Null rather than an empty list when the response omits files, so callers must handle
             * both cases before iterating.
             */
            private List<FilesBean> files;

            public String getServiceName() {
                return serviceName;
            }

            public String getType() {
                return type;
            }

            public String getSerialnumber() {
                return serialnumber;
            }

            public String getServiceTime() {
                return serviceTime;
            }

            public String getCustomerName() {
                return customerName;
            }

            public String getServiceAddress() {
                return serviceAddress;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getWaiterName() {
                return waiterName;
            }

            public String getReason() {
                return reason;
            }

            public List<FilesBean> getFiles() {
                return files;
            }

            public static class FilesBean {

                /**
                 * One attachment per entry, given only by its URL string.
                 */
                private String fileUrl;

                public String getFileUrl() {
                    return fileUrl;
                }
            }
        }
    }
}
