/*
 * Mutable app record holding display data, a lock flag, list and search visibility flags and an
 * optional group header, plus a natural order for sorting. Callers fill it through setters, and
 * nothing here is computed. Sorting puts higher priority first and breaks ties by name ignoring
 * case, so any two entities with equal priority both need a non-null name.
 */
package com.free.app.locker.applock.data.model;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class AppEntity implements Comparable<AppEntity> {
    /**
     * Type codes for appType, with the same values as the constants in App.
     */
    public static final int USER_ADD_APP = 0;
    public static final int SENSITIVE_APP = 1;
    public static final int SYSTEM_APP = 2;
    private String name;
    private String packageName;
    /**
     * Defaults to -1, so an entity whose priority is never set sorts after any entity at priority
     * 0 or above.
     */
    private int priority = -1;
    private boolean isNeedLock;
    private Drawable icon;
    private String description;
    private int appType;
    private boolean isIgnoreBySearch;
    private boolean isHideInAllList;
    private boolean isHideInLockList;

    /**
     * Null unless setGroupAppInfo is called.
     */
    private GroupAppInfo groupAppInfo;

    /**
     * Orders by priority descending, then by name ascending ignoring case. Priorities 3 and 1 give
     * -1, so the 3 comes first. Two entities at priority 0 named "apple" and "Banana" put apple
     * first. The second if runs only when the first one fails, so the chain behaves as if/else-if.
     */
    @Override
    public int compareTo(@NonNull AppEntity o) {
        if ( priority > o.getPriority() ) {
            return -1;
        } if ( priority < o.getPriority() ) {
            return 1;
        } else {
            return name.compareToIgnoreCase( o.name );
        }
    }

    public int getAppType() {
        return appType;
    }

    public String getDescription() {
        return description;
    }

    public GroupAppInfo getGroupAppInfo() {
        return groupAppInfo;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isHideInAllList() {
        return isHideInAllList;
    }

    public boolean isHideInLockList() {
        return isHideInLockList;
    }

    public boolean isIgnoreBySearch() {
        return isIgnoreBySearch;
    }

    public boolean isNeedLock() {
        return isNeedLock;
    }

    public void setAppType( int appType ) {
        this.appType = appType;
    }

    public void setDescription( String description ) {
        this.description = description;
    }

    public void setGroupAppInfo( GroupAppInfo groupAppInfo ) {
        this.groupAppInfo = groupAppInfo;
    }

    public void setIcon( Drawable icon ) {
        this.icon = icon;
    }

    public void setIgnoreBySearch( boolean ignoreBySearch ) {
        isIgnoreBySearch = ignoreBySearch;
    }

    public void setIsHideInAllList( boolean hideInAllList ) {
        isHideInAllList = hideInAllList;
    }

    public void setIsHideInLockList( boolean hideInLockList ) {
        isHideInLockList = hideInLockList;
    }

    public void setName( String name ) {
        this.name = name;
    }

    public void setNeedLock( boolean needLock ) {
        isNeedLock = needLock;
    }

    public void setPackageName( String packageName ) {
        this.packageName = packageName;
    }

    public void setPriority( int priority ) {
        this.priority = priority;
    }
}
