/*
 * Response for the banner list. It holds BaseBean's common result fields plus resultBody, whose
 * bannerList holds banners with an int id and string name, url and image. There are no setters, so
 * callers can only read these values.
 */
package com.fenlavel.homemaking.network.bean;

import java.util.List;

public class AdBean extends BaseBean {

    private ResultBodyBean resultBody;

    public ResultBodyBean getResultBody() {
        return resultBody;
    }

    public static class ResultBodyBean {

        private List<BannerListBean> bannerList;

        public List<BannerListBean> getBannerList() {
            return bannerList;
        }

        public static class BannerListBean {

            private int id;
            private String name;
            private String url;
            private String image;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
