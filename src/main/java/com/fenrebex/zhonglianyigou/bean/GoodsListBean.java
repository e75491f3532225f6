/*
 * Holds one page of goods results as a serializable data object: a total count and a list of row
 * entries, each row carrying the fields of one goods item. Every value, including counts, prices
 * and times, is kept as a String, so callers must parse numbers themselves and be ready for nulls.
 * The nested row class is serializable too, so a whole result can be passed where Serializable is
 * needed, as long as the list implementation stored in rows is itself serializable.
 */
package com.fenrebex.zhonglianyigou.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsListBean implements Serializable {


    /**
     * Kept as text rather than a number, and nothing here ties it to the size of rows.
     */
    private String total;
    /**
     * May be null until set; getRows returns the same list reference that was stored, not a copy.
     */
    private List<RowsBean> rows;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    @Override
    public String toString() {
        // Rows are rendered through the list's own toString, which calls RowsBean.toString for
        // each element; null fields print as the word null.
        return "GoodsListBean{" +
                "total='" + total + '\'' +
                ", rows=" + rows +
                '}';
    }

    /**
     * One goods entry; all nine fields are plain strings with getters and setters, with no
     * validation or conversion.
     */
    public static class RowsBean implements Serializable {

        private String goods_id;
        private String point;
        private String order_count;
        private String createtime;
        private String goods_name;
        /**
         * A path or a full address.
         */
        private String original_img;
        private String cat_name;
        private String shop_price;
        private String bonus;

        public String getBonus() {
            return bonus;
        }

        public void setBonus(String bonus) {
            this.bonus = bonus;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public String getOrder_count() {
            return order_count;
        }

        public void setOrder_count(String order_count) {
            this.order_count = order_count;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getOriginal_img() {
            return original_img;
        }

        public void setOriginal_img(String original_img) {
            this.original_img = original_img;
        }

        public String getCat_name() {
            return cat_name;
        }

        public void setCat_name(String cat_name) {
            this.cat_name = cat_name;
        }

        public String getShop_price() {
            return shop_price;
        }

        public void setShop_price(String shop_price) {
            this.shop_price = shop_price;
        }

        @Override
        public String toString() {
            // Prints every field in declaration order with values in quotes, so bonus appears last
            // even though its accessors are declared first.
            return "RowsBean{" +
                    "goods_id='" + goods_id + '\'' +
                    ", point='" + point + '\'' +
                    ", order_count='" + order_count + '\'' +
                    ", createtime='" + createtime + '\'' +
                    ", goods_name='" + goods_name + '\'' +
                    ", original_img='" + original_img + '\'' +
                    ", cat_name='" + cat_name + '\'' +
                    ", shop_price='" + shop_price + '\'' +
                    ", bonus='" + bonus + '\'' +
                    '}';
        }
    }
}
