// Stands in for the maker's theme library (com.free.lock.themes, served by no registry):
// one theme of a ThemeSubject, as the theme store lists it. Two themes are equal when their ids are.
package com.free.lock.themes.object;

import com.free.lock.themes.data.entity.BaseTheme;

public class Theme extends BaseTheme {

    private static final long serialVersionUID = 1L;

    /** A "DIY photo" theme: its background is the user's own photos (ThemeModules.getDiyPhotos). */
    private final boolean mDiy;

    public Theme(String id, String name, int typeTheme, int imgBgId, int colorMain, int colorText,
                 boolean diy) {
        super(id, name, typeTheme, imgBgId, colorMain, colorText);
        mDiy = diy;
    }

    public boolean isDiy() {
        return mDiy;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Theme)) return false;
        Theme other = (Theme) o;
        return mId != null ? mId.equals(other.mId) : other.mId == null;
    }

    @Override
    public int hashCode() {
        return mId != null ? mId.hashCode() : 0;
    }
}
