// Stands in for the maker's theme library (com.free.lock.themes, served by no registry):
// what a lock theme looks like — its background picture and the colours of its keys/dots.
package com.free.lock.themes.data.entity;

import java.io.Serializable;

public class BaseTheme implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Unique within the library's catalogue, e.g. "pattern_blue"; what the preferences store. */
    protected String mId;
    protected String mName;
    /** 0 = pattern, 1 = passcode (the values ThemeModules.getCurrentTypeTheme returns). */
    protected int mTypeTheme;
    /** Drawable resource of the lock screen's background. */
    protected int mImgBgId;
    /** Colour of the pattern dots / passcode keys. */
    protected int mColorMain;
    /** Colour of the texts drawn over the background. */
    protected int mColorText;

    public BaseTheme(String id, String name, int typeTheme, int imgBgId, int colorMain, int colorText) {
        mId = id;
        mName = name;
        mTypeTheme = typeTheme;
        mImgBgId = imgBgId;
        mColorMain = colorMain;
        mColorText = colorText;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public int getTypeTheme() {
        return mTypeTheme;
    }

    public int getImgBgId() {
        return mImgBgId;
    }

    public int getColorMain() {
        return mColorMain;
    }

    public int getColorText() {
        return mColorText;
    }
}
