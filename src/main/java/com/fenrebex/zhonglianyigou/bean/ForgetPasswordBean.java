/*
 * Two-level holder: errcode at the top and a status inside result, each a plain getter and setter
 * pair with no checks.
 */
package com.fenrebex.zhonglianyigou.bean;

/**
 * Reply of the editpasspwd request.
 */
public class ForgetPasswordBean {

    /**
     * Primitive, so it reads 0 when never set.
     */
    private int errcode;
    /**
     * Null until set; check it before reading status.
     */
    private ResultBean result;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * 0 when the password was changed.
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
