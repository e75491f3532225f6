/*
 * Models the shop_list reply at three levels: errcode at the top, then result with a status and
 * the page's list, then one ResultBean per store. The nested field is also named result, so
 * getResult().getResult() gives the store list. Getters and setters only, with no checks, so any
 * level may be null.
 */
package com.fenrebex.zhonglianyigou.bean;

import java.util.List;

/**
 * Reply of the shop_list request (store tab list).
 */
public class MainStoreListBean {

    /**
     * Primitive, so it reads 0 when absent.
     */
    private int errcode;
    /**
     * Null when the reply has no result; check it before reading status.
     */
    private ResultBeanX result;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public ResultBeanX getResult() {
        return result;
    }

    public void setResult(ResultBeanX result) {
        this.result = result;
    }

    public static class ResultBeanX {

        /**
         * 0 when the page holds stores.
         */
        private int status;
        /**
         * Null or empty on a page without stores; check status first.
         */
        private List<ResultBean> result;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<ResultBean> getResult() {
            return result;
        }

        public void setResult(List<ResultBean> result) {
            this.result = result;
        }

        /**
         * One store.
         */
        public static class ResultBean {

            /**
             * Store id as text, passed on as received.
             */
            private String id;
            /**
             * A path or a full address.
             */
            private String photo;
            private String name;
            private String district;
            private String title;
            /**
             * Kept as text as sent; no units or rounding are applied here.
             */
            private String distance;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDistrict() {
                return district;
            }

            public void setDistrict(String district) {
                this.district = district;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }
        }
    }
}
