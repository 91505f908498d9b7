// Stand-in for the ad network's AdError: the code and message of a failed load or show. The stand-in
// is its own network, so the third-party code and message repeat its own.
package com.bytedance.msdk.api;

public class AdError {
    /** Load with an empty code id. */
    public static final int ERROR_CODE_EMPTY_CODE_ID = 40001;
    /** Load before the SDK's config has loaded. */
    public static final int ERROR_CODE_CONFIG_NOT_LOADED = 40002;
    /** Show of an ad that is not loaded, already shown or destroyed. */
    public static final int ERROR_CODE_NOT_READY = 40003;

    public int code;
    public String message;
    public int thirdSdkErrorCode;
    public String thirdSdkErrorMessage;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
        this.thirdSdkErrorCode = code;
        this.thirdSdkErrorMessage = message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message='" + message + "'}";
    }
}
