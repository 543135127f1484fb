// Stand-in for com.tbruyelle.rxpermissions2.Permission of RxPermissions2 (served by no
// registry): the outcome of one runtime-permission request.
package com.tbruyelle.rxpermissions2;

public class Permission {
    public final boolean granted;

    public Permission(boolean granted) {
        this.granted = granted;
    }
}
