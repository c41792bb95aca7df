/*
 * Gets the gate's answer from PermissionUtils.request, synchronously, inside that call.
 */
package core.lib.permission.listener;

import core.lib.permission.result.PermissionResult;

public interface PermissionCallback {
    void onResult(PermissionResult result);
}
