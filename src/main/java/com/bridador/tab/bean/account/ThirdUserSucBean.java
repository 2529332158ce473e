package com.bridador.tab.bean.account;

/**
 * Third-party login answer.
 */
public class ThirdUserSucBean {
    private PayloadBean payload;

    public PayloadBean getPayload() {
        return payload;
    }

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public static class PayloadBean {
        private ThirdPartyUser thirdpartyUser;
        private String userId;
        private String userType;
        private String userName;

        public ThirdPartyUser getThirdpartyUser() {
            return thirdpartyUser;
        }

        public void setThirdpartyUser(ThirdPartyUser thirdpartyUser) {
            this.thirdpartyUser = thirdpartyUser;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
