/*
 * Holds only a status nested under errmsg, read as getErrmsg().getStatus().
 */
package com.fenrebex.zhonglianyigou.bean;

/**
 * Reply of the send_message request.
 */
public class SmsCodeBean {

    /**
     * Null when the reply lacks errmsg; check it before reading status.
     */
    private ErrmsgBean errmsg;

    public ErrmsgBean getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(ErrmsgBean errmsg) {
        this.errmsg = errmsg;
    }

    public static class ErrmsgBean {
        /**
         * 1 when the code was sent.
         */
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
