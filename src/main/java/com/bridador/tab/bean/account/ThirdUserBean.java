package com.bridador.tab.bean.account;

import com.bridador.tab.bean.base.NetReqBaseBean;

/**
 * Third-party login request.
 */
public class ThirdUserBean extends NetReqBaseBean {
    private String userType;
    private ThirdPartyUser thirdpartyUser;

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public ThirdPartyUser getThirdpartyUser() {
        return thirdpartyUser;
    }

    public void setThirdpartyUser(ThirdPartyUser thirdpartyUser) {
        this.thirdpartyUser = thirdpartyUser;
    }
}
