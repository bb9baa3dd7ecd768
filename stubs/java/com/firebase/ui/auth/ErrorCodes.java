// Stand-in for FirebaseUI's com.firebase.ui.auth.ErrorCodes: the codes the project's code checks.
package com.firebase.ui.auth;

public final class ErrorCodes {

    public static final int UNKNOWN_ERROR = 0;
    public static final int NO_NETWORK = 1;

    private ErrorCodes() {
    }
}
