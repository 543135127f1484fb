/*
 * Header for a group of apps, holding a label, a count and a flag for whether the group's apps are
 * shown.
 */
package com.free.app.locker.applock.data.model;

public class GroupAppInfo {

    String name;

    int size;

    boolean showApps;

    /**
     * size is stored as given, and nothing here ties it to how many apps refer to this group.
     */
    public GroupAppInfo( String name, int size ) {
        this.size = size;
        this.name = name;
        this.showApps = true;
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return size;
    }

    public boolean isShowApps() {
        return showApps;
    }

    public void setName( String name ) {
        this.name = name;
    }

    public void setShowApps( boolean showApps ) {
        this.showApps = showApps;
    }

    public void setSize( int size ) {
        this.size = size;
    }
}
