package ly.img.android;

import java.security.Permission;

/** A collected License ends the process from its finalizer; tests keep the JVM alive. */
final class FinalizerExitGuard extends SecurityManager {
    static void install() {
        if (!(System.getSecurityManager() instanceof FinalizerExitGuard)) {
            System.setSecurityManager(new FinalizerExitGuard());
        }
    }

    @Override
    public void checkPermission(Permission perm) {
    }

    @Override
    public void checkExit(int status) {
        if ("Finalizer".equals(Thread.currentThread().getName())) {
            throw new SecurityException("exit from a finalizer");
        }
    }
}
