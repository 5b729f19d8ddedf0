/*
 * The result of a social call: a return code (1 success, 0 failure) and its reason.
 */
package com.brilavan.social;

public class SocialResult {

    private int retCode;

    private String reason;

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
