// Stand-in for the Aliyun SLS Android SDK (com.aliyun.sls.android.sdk), not served: posts log groups as JSON over HTTP.
package com.aliyun.sls.android.sdk;

public class LogException extends Exception {

    private final String errorCode;
    private final String errorMessage;
    public int responseCode;

    public LogException(String errorCode, String errorMessage, int responseCode) {
        super(errorCode + ": " + errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.responseCode = responseCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
