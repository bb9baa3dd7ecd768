// Stand-in for FirebaseUI's com.firebase.ui.auth.FirebaseUiException: a failed sign-in's error code.
package com.firebase.ui.auth;

public class FirebaseUiException extends Exception {

    private final int errorCode;

    private FirebaseUiException(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
