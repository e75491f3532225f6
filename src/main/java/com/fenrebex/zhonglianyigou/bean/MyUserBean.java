/*
 * Unwraps the profile reply through two result levels: getResult().getResult() gives the
 * ResultBean with role, avatar path, nickname and phone. There is no errcode or status field here,
 * so missing data shows only as a null level.
 */
package com.fenrebex.zhonglianyigou.bean;

/**
 * Reply of the user profile request.
 */
public class MyUserBean {

    /**
     * Null when the reply lacks it; check each level before going deeper.
     */
    private ResultBeanX result;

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

            /**
             * Kept as text exactly as received.
             */
            private String role;
            /**
             * A path or a full address.
             */
            private String head_pic;
            private String nickname;
            private String mobile;

            public String getRole() {
                return role;
            }

            public void setRole(String role) {
                this.role = role;
            }

            public String getHead_pic() {
                return head_pic;
            }

            public void setHead_pic(String head_pic) {
                this.head_pic = head_pic;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }
        }
    }
}
