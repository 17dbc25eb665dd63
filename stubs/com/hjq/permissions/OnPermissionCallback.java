// Stands in for com.hjq.permissions.OnPermissionCallback (XXPermissions, not on Maven Central).
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** Called with the granted permissions; all is true when every requested one is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** Called with the denied permissions; never is true when one may not be asked for again. */
    void onDenied(List<String> permissions, boolean never);
}
