/*
 * Carries none of BaseBean's result fields, just a data list whose entries each hold an area and a
 * head image URL string.
 */
package com.fenlavel.homemaking.network.bean;

import java.util.List;

public class CenterListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String area;
        private String headUrl;

        public String getArea() {
            return area;
        }

        public String getHeadUrl() {
            return headUrl;
        }
    }
}
