/*
 * Holds a version check response: a nested result body carries an integer version code, a display
 * name and a download address.
 */
package com.fenlavel.homemaking.network.bean;

public class VersionBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        /**
         * Stays 0 when the parsed data omits this key, because an absent primitive field keeps its
         * default.
         */
        private int versionCode;
        private String versionName;
        private String downloadUrl;

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
