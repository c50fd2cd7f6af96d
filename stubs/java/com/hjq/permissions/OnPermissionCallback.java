package com.hjq.permissions;

import java.util.List;

/**
 * Stand-in for XXPermissions' result callback (XXPermissions is not served by any registry).
 */
public interface OnPermissionCallback {

    /** permissions: those granted; all: whether every requested permission was granted. */
    void onGranted(List<String> permissions, boolean all);

    /** permissions: those denied; never: whether one of them was denied for good ("don't ask again"). */
    void onDenied(List<String> permissions, boolean never);
}
