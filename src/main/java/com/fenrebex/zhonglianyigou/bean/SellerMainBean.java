/*
 * Models the shop index reply: errcode, then result with a status and a ResultBean of dashboard
 * counters. getResult().getResult() gives the counters, each a string as sent. Plain getters and
 * setters; nothing here computes the values.
 */
package com.fenrebex.zhonglianyigou.bean;

/**
 * Reply of the shop index request (seller home dashboard).
 */
public class SellerMainBean {

    /**
     * Primitive, so it reads 0 when absent.
     */
    private int errcode;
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
         * 0 when the dashboard was read.
         */
        private int status;
        /**
         * Null when the reply lacks it; check it before reading the counters.
         */
        private ResultBean result;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public ResultBean getResult() {
            return result;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }

        public static class ResultBean {

            /**
             * voucher with consume_voucher and volume with consume_volume come in pairs; all stay
             * text.
             */
            private String voucher;
            private String consume_voucher;
            private String volume;
            private String consume_volume;
            /**
             * Text; parse it before arithmetic.
             */
            private String today_money;
            private String total_boom;

            public String getVoucher() {
                return voucher;
            }

            public void setVoucher(String voucher) {
                this.voucher = voucher;
            }

            public String getConsume_voucher() {
                return consume_voucher;
            }

            public void setConsume_voucher(String consume_voucher) {
                this.consume_voucher = consume_voucher;
            }

            public String getVolume() {
                return volume;
            }

            public void setVolume(String volume) {
                this.volume = volume;
            }

            public String getConsume_volume() {
                return consume_volume;
            }

            public void setConsume_volume(String consume_volume) {
                this.consume_volume = consume_volume;
            }

            public String getToday_money() {
                return today_money;
            }

            public void setToday_money(String today_money) {
                this.today_money = today_money;
            }

            public String getTotal_boom() {
                return total_boom;
            }

            public void setTotal_boom(String total_boom) {
                this.total_boom = total_boom;
            }
        }
    }
}
