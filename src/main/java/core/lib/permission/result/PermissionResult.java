/*
 * Yes-or-no answer of the permission gate, fixed when it is built.
 */
package core.lib.permission.result;

public class PermissionResult {

    public final boolean granted;

    public PermissionResult(boolean granted) {
        this.granted = granted;
    }

    public boolean isGranted() {
        return granted;
    }
}
