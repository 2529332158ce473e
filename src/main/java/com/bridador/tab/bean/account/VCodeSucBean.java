package com.bridador.tab.bean.account;

/**
 * Verification code answer.
 */
public class VCodeSucBean {
    private PayloadBean payload;

    public PayloadBean getPayload() {
        return payload;
    }

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public static class PayloadBean {
        private VCodeBean vCode;

        public VCodeBean getvCode() {
            return vCode;
        }

        public void setvCode(VCodeBean vCode) {
            this.vCode = vCode;
        }
    }
}
