/*
 * Gson target for a JSON body whose "moreapp" field fills moreapp.
 */
package com.free.app.locker.applock.data.model;

import com.google.gson.annotations.SerializedName;

public class LinkMoreApps {
    @SerializedName("moreapp")
    public String moreapp;
}
