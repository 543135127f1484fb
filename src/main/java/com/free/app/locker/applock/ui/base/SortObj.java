package com.free.app.locker.applock.ui.base;

import com.free.app.locker.applock.ui.custom.SortAppDialog;

/**
 * The sort chosen for an app list: what to sort by (type) and in which direction (condition).
 * A new object sorts by name, ascending.
 */
public class SortObj {

    private SortAppDialog.EnumSortApps type = SortAppDialog.EnumSortApps.BY_NAME;
    private SortAppDialog.EnumSortApps condition = SortAppDialog.EnumSortApps.ASCENDING;

    public SortObj() {
    }

    public SortAppDialog.EnumSortApps getType() {
        return type;
    }

    /**
     * Only BY_NAME, BY_SIZE and BY_DATE are sort types; anything else is ignored.
     */
    public void setType(SortAppDialog.EnumSortApps type) {
        if (type != null && type.isType()) {
            this.type = type;
        }
    }

    public SortAppDialog.EnumSortApps getCondition() {
        return condition;
    }

    /**
     * Only ASCENDING and DESCENDING are conditions; anything else is ignored.
     */
    public void setCondition(SortAppDialog.EnumSortApps condition) {
        if (condition != null && !condition.isType()) {
            this.condition = condition;
        }
    }

    public boolean isDescending() {
        return condition == SortAppDialog.EnumSortApps.DESCENDING;
    }
}
