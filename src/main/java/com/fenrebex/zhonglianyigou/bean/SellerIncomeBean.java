/*
 * Models one shape for all seller income replies: errcode, then result.result holding a data total
 * and a list of records. getResult().getResult().getData().getTotal_money() gives the total, and
 * getTaday_lists() gives the records. All amounts are strings, so sums need parsing, and any level
 * may be null.
 */
package com.fenrebex.zhonglianyigou.bean;

import java.util.List;

/**
 * Reply of the seller income requests (today and history, totals and lists).
 */
public class SellerIncomeBean {

    /**
     * Primitive, so it reads 0 when absent.
     */
    private int errcode;
    /**
     * Null when the reply has no result; check each level before going deeper.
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

        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }

        public static class ResultBean {

            private DataBean data;
            /**
             * Null or empty when there are no records.
             */
            private List<TadayListsBean> taday_lists;

            public DataBean getData() {
                return data;
            }

            public void setData(DataBean data) {
                this.data = data;
            }

            public List<TadayListsBean> getTaday_lists() {
                return taday_lists;
            }

            public void setTaday_lists(List<TadayListsBean> taday_lists) {
                this.taday_lists = taday_lists;
            }

            public static class DataBean {

                /**
                 * Total as text; parse it before arithmetic.
                 */
                private String total_money;

                public String getTotal_money() {
                    return total_money;
                }

                public void setTotal_money(String total_money) {
                    this.total_money = total_money;
                }
            }

            /**
             * One income record.
             */
            public static class TadayListsBean {

                private String nickname;
                private String money;
                /**
                 * Taken as given; this bean does not derive income from money and ratio.
                 */
                private String ratio;
                private String none;
                private String income;

                public String getNickname() {
                    return nickname;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public String getMoney() {
                    return money;
                }

                public void setMoney(String money) {
                    this.money = money;
                }

                public String getRatio() {
                    return ratio;
                }

                public void setRatio(String ratio) {
                    this.ratio = ratio;
                }

                public String getNone() {
                    return none;
                }

                public void setNone(String none) {
                    this.none = none;
                }

                public String getIncome() {
                    return income;
                }

                public void setIncome(String income) {
                    this.income = income;
                }
            }
        }
    }
}
