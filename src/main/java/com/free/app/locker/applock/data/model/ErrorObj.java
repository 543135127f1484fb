/*
 * Carries an error message and numeric code to ApiListener.onFailure. The message comes from a
 * string resource, a literal or the setter, and the code stays 0 unless it is set.
 */
package com.free.app.locker.applock.data.model;

import com.free.app.locker.applock.BaseApplication;
import com.free.app.locker.applock.utils.MyTextUtils;

public class ErrorObj {
    private int errorCode;
    private String errorMsg;

    /**
     * Resolves the resource through the BaseApplication instance, so the application must already
     * exist.
     */
    public ErrorObj( int resId ) {
        errorMsg = BaseApplication.getInstance().getString( resId );
    }

    public ErrorObj( String errorMsg ) {
        this.errorMsg = errorMsg;
    }

    public ErrorObj( ) {

    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Swaps in an empty string whenever MyTextUtils.isEmpty reports the message empty, so callers
     * can show the result directly.
     */
    public String getErrorMsg() {
        return !MyTextUtils.isEmpty( errorMsg ) ? errorMsg : "";
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
