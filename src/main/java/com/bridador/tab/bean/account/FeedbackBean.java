package com.bridador.tab.bean.account;

import com.bridador.tab.bean.base.NetReqBaseBean;

/**
 * Feedback request.
 */
public class FeedbackBean extends NetReqBaseBean {
    private String userId;
    private String content;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
