/*
 * Models the cart reply as two lists under result: jd_list holds flat JD items, while cart_list
 * holds groups, each with its own list of mall items. Every field is a plain getter and setter
 * pair with no checks, so any level can be null when the reply lacks it. Flags and prices stay
 * strings, so selected must be compared as text and prices parsed by the caller; goods_num is an
 * int for JD items but a string for mall items.
 */
package com.fenrebex.zhonglianyigou.bean;

import java.util.List;

/**
 * Reply of the CartList request: JD goods and mall goods.
 */
public class MainCartListBean {

    /**
     * Null when the reply has no result; check it before walking the lists.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Flat list: each entry is one JD item.
         */
        private List<JdListBean> jd_list;
        /**
         * Nested list: each entry is a group whose list holds the items.
         */
        private List<CartListBean> cart_list;

        public List<JdListBean> getJd_list() {
            return jd_list;
        }

        public void setJd_list(List<JdListBean> jd_list) {
            this.jd_list = jd_list;
        }

        public List<CartListBean> getCart_list() {
            return cart_list;
        }

        public void setCart_list(List<CartListBean> cart_list) {
            this.cart_list = cart_list;
        }

        /**
         * One JD item; store_count and goods_num are ints, the rest are strings.
         */
        public static class JdListBean {

            /**
             * "0" not selected, "1" selected.
             */
            private String selected;
            /**
             * Image address as given, with no prefix added here.
             */
            private String imagepath;
            private String name;
            /**
             * 0 with a sale_info means out of stock.
             */
            private int store_count;
            /**
             * Read together with store_count to tell whether an item is out of stock.
             */
            private String sale_info;
            /**
             * Kept as text; parse it before any sum, so "12.50" with goods_num 2 gives 25.00.
             */
            private String price;
            /**
             * Quantity in the cart; an int here, unlike ListBean.goods_num.
             */
            private int goods_num;

            public String getSelected() {
                return selected;
            }

            public void setSelected(String selected) {
                this.selected = selected;
            }

            public String getImagepath() {
                return imagepath;
            }

            public void setImagepath(String imagepath) {
                this.imagepath = imagepath;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getStore_count() {
                return store_count;
            }

            public void setStore_count(int store_count) {
                this.store_count = store_count;
            }

            public String getSale_info() {
                return sale_info;
            }

            public void setSale_info(String sale_info) {
                this.sale_info = sale_info;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public int getGoods_num() {
                return goods_num;
            }

            public void setGoods_num(int goods_num) {
                this.goods_num = goods_num;
            }
        }

        /**
         * One group of mall items; the bean holds only the list.
         */
        public static class CartListBean {

            /**
             * Null or empty when the group has no items.
             */
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * One mall item; every field is a string.
             */
            public static class ListBean {

                /**
                 * "0" not selected, "1" selected.
                 */
                private String selected;
                private String imagepath;
                private String goods_name;
                /**
                 * "0" purchase, "1" member price plus coupon, "2" coupon exchange.
                 */
                private String mode;
                /**
                 * Which of goods_price, member_goods_price and coupon applies depends on mode.
                 */
                private String goods_price;
                private String member_goods_price;
                private String coupon;
                /**
                 * A string here, so parse it before arithmetic, unlike the int in JdListBean.
                 */
                private String goods_num;

                public String getSelected() {
                    return selected;
                }

                public void setSelected(String selected) {
                    this.selected = selected;
                }

                public String getImagepath() {
                    return imagepath;
                }

                public void setImagepath(String imagepath) {
                    this.imagepath = imagepath;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public void setGoods_name(String goods_name) {
                    this.goods_name = goods_name;
                }

                public String getMode() {
                    return mode;
                }

                public void setMode(String mode) {
                    this.mode = mode;
                }

                public String getGoods_price() {
                    return goods_price;
                }

                public void setGoods_price(String goods_price) {
                    this.goods_price = goods_price;
                }

                public String getMember_goods_price() {
                    return member_goods_price;
                }

                public void setMember_goods_price(String member_goods_price) {
                    this.member_goods_price = member_goods_price;
                }

                public String getCoupon() {
                    return coupon;
                }

                public void setCoupon(String coupon) {
                    this.coupon = coupon;
                }

                public String getGoods_num() {
                    return goods_num;
                }

                public void setGoods_num(String goods_num) {
                    this.goods_num = goods_num;
                }
            }
        }
    }
}
