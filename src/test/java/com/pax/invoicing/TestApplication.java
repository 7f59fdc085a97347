package com.pax.invoicing;

import java.security.Permission;

/**
 * The app under test (robolectric.properties): MainAppliction, whose onTerminate ends the process
 * with System.exit. Robolectric calls onTerminate after every test; here its exit is trapped, so
 * it ends no test JVM, and its status is kept for the tests.
 */
public class TestApplication extends MainAppliction {
    public static Integer exitStatus;
    private static final ThreadLocal<Boolean> terminating = new ThreadLocal<>();

    static class ExitTrapped extends SecurityException {
        final int status;

        ExitTrapped(int status) {
            this.status = status;
        }
    }

    static {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                if (Boolean.TRUE.equals(terminating.get())) {
                    throw new ExitTrapped(status);
                }
            }
        });
    }

    @Override
    public void onCreate() {
        exitStatus = null;
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        terminating.set(true);
        try {
            super.onTerminate();
        } catch (ExitTrapped e) {
            exitStatus = e.status;
        } finally {
            terminating.set(false);
        }
    }
}
