/*
 * Gson target for the forgot-password reply, mapping the JSON keys response_code and
 * response_message onto string fields. Any field missing from the reply stays null, and callers
 * compare the code as text.
 */
package com.free.app.locker.applock.data.network.response;

import com.google.gson.annotations.SerializedName;

public class ResponseForgotPass {
    @SerializedName("response_code")
    String responseCode;

    @SerializedName("response_message")
    String responseMessage;

    public String getReponseMessage() {
        return responseMessage;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setReponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }
}
