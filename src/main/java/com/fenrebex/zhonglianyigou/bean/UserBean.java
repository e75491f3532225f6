package com.fenrebex.zhonglianyigou.bean;

import com.fenrebex.zhonglianyigou.database.Auser;

/**
 * Reply of the login and reg requests.
 */
public class UserBean {

    /**
     * Kept apart from result.status, which holds the success flag.
     */
    private int errcode;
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

    /**
     * Success is status 1 here, while some other replies use 0.
     */
    public static class ResultBean {
        /**
         * 1 when the request succeeded.
         */
        private int status;
        /**
         * The user, kept by BaseApplication and in the local database.
         */
        private Auser result;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public Auser getResult() {
            return result;
        }

        public void setResult(Auser result) {
            this.result = result;
        }
    }
}
