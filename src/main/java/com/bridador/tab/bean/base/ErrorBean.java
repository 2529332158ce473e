package com.bridador.tab.bean.base;

import java.util.List;

/**
 * An error answer of the app server: {"errors":[{"reasonCode":"U1013"}]}.
 */
public class ErrorBean {
    private List<ErrorsBean> errors;

    public List<ErrorsBean> getErrors() {
        return errors;
    }

    public void setErrors(List<ErrorsBean> errors) {
        this.errors = errors;
    }

    public static class ErrorsBean {
        private String reasonCode;

        public String getReasonCode() {
            return reasonCode;
        }

        public void setReasonCode(String reasonCode) {
            this.reasonCode = reasonCode;
        }
    }
}
