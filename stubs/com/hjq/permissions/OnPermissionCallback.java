package com.hjq.permissions;

import java.util.List;

/**
 * Stand-in for XXPermissions' callback (not served): the permissions granted, and those denied.
 */
public interface OnPermissionCallback {

    /** all: every permission asked for is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** never: the system will not ask for them again, so only the app's settings can grant them. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
