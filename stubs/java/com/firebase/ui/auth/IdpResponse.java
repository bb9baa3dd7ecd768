// Stand-in for FirebaseUI's com.firebase.ui.auth.IdpResponse: what the sign-in screen returns. The
// stand-in's screen either signs in (no error) or is left with back (no data).
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse {

    private IdpResponse() {
    }

    /** Null when the screen returned no data (the user backed out). */
    public static IdpResponse fromResultIntent(Intent data) {
        return data == null ? null : new IdpResponse();
    }

    /** The stand-in's sign-in never fails, so there is no error to report. */
    public FirebaseUiException getError() {
        return null;
    }
}
