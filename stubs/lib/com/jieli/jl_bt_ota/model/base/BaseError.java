// Stand-in for the Jieli OTA SDK (jl_bt_ota, not served by any registry): an OTA error.
package com.jieli.jl_bt_ota.model.base;

public class BaseError {
    private final int code;
    private final int subCode;
    private final String message;

    public BaseError(int code, int subCode, String message) {
        this.code = code;
        this.subCode = subCode;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public int getSubCode() {
        return subCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "BaseError{code=" + code + ", subCode=" + subCode + ", message='" + message + "'}";
    }
}
