/*
 * Dialog button handler that opens the system screen for this app.
 */
package player.base.activity.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.fenrivik.allnepalifmradionews.Activity.BaseActivity;

/**
 * Opens the app's system settings, where the microphone permission can be granted.
 */
public class PermissionSettingsListener implements DialogInterface.OnClickListener {

    public BaseActivity activity;

    public PermissionSettingsListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // A package: URI built from this app's own package name makes the settings action open
        // this app's details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        // The dialog is not dismissed here.
        activity.startActivity(intent);
    }
}
