/*
 * Shows the stored user's name, email and phone, and sends edits to them. onCreate calls
 * SharedPref.getUserDetails and then reads the id from Setting.itemUser. That leads to one of
 * three states: a not-signed-in message, a no-connection message, or loadProfile. loadProfile
 * hides the form behind the progress bar until both success flags come back "1", then fills the
 * fields from Setting.itemUser. updateProfile validates the fields and sends them with the
 * password. On success it copies the sent values into Setting.itemUser, so later screens reading
 * the shared user see the new values. Both requests report through SuccessListener: onStart before
 * the call, onEnd after it.
 */
package com.fenrivik.allnepalifmradionews.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenrivik.allnepalifmradionews.Methods.Methods;
import com.fenrivik.allnepalifmradionews.R;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;
import com.fenrivik.allnepalifmradionews.SharedPref.SharedPref;
import com.fenrivik.allnepalifmradionews.asyncTask.LoadProfile;
import com.fenrivik.allnepalifmradionews.asyncTask.LoadProfileEdit;
import com.fenrivik.allnepalifmradionews.interfaces.SuccessListener;

/**
 * The stored user's profile: read with "user_profile" and changed with "user_profile_update". With
 * no stored user (an empty id) only a message shows.
 */
public class ProfileActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public Methods methods;
    /**
     * profileLayout, messageText and progressBar are meant to show one at a time. showMessage and
     * loadProfile's callbacks switch between them.
     */
    public LinearLayout profileLayout;
    public TextView messageText;
    public ProgressBar progressBar;
    public EditText nameEdit, emailEdit, phoneEdit, passwordEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView, or the inflated views
        // keep the default style.
        if (Setting.Dark_Mode)
            setTheme(R.style.AppTheme2);
        else
            setTheme(R.style.AppTheme);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        methods = new Methods(this);
        methods.forceRTLIfSupported(getWindow());

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.title_profile));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        methods.Toolbar_Color(toolbar, getWindow(), getSupportActionBar(), "");
        methods.setStatusBar(getWindow());
        if (Setting.Dark_Mode || Setting.ToolBar_Color) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp);
        } else {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp2);
        }

        profileLayout = findViewById(R.id.ll_profile);
        messageText = findViewById(R.id.tv_profile_message);
        progressBar = findViewById(R.id.pb_profile);
        nameEdit = findViewById(R.id.et_profile_name);
        emailEdit = findViewById(R.id.et_profile_email);
        phoneEdit = findViewById(R.id.et_profile_phone);
        passwordEdit = findViewById(R.id.et_profile_password);
        Button updateButton = findViewById(R.id.button_profile_update);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateProfile();
            }
        });

        // getUserDetails runs before the id check. An empty id means no user is stored, and then
        // no request is sent at all.
        new SharedPref(this).getUserDetails();
        // The signed-in check comes before the network check, so a signed-out user offline sees
        // the not-signed-in message, not the connection error.
        if (Setting.itemUser.getId().isEmpty()) {
            showMessage(getString(R.string.err_not_signed_in));
        } else if (!methods.isNetworkAvailable()) {
            showMessage(getString(R.string.err_internet_not_conn));
        } else {
            loadProfile();
        }
    }

    /**
     * Used for every case where the form can't be shown. It also hides the progress bar, so a load
     * that ends here leaves no spinner behind.
     */
    public void showMessage(String message) {
        progressBar.setVisibility(View.GONE);
        profileLayout.setVisibility(View.GONE);
        messageText.setVisibility(View.VISIBLE);
        messageText.setText(message);
    }

    public void loadProfile() {
        new LoadProfile(new SuccessListener() {
            @Override
            public void onStart() {
                profileLayout.setVisibility(View.GONE);
                messageText.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onEnd(String success, String profileSuccess, String message) {
                // success is the request-level flag and profileSuccess the profile flag. ("1","1")
                // shows the form, ("1","0") is treated as no signed-in user, and any other first
                // flag is a server error.
                if (success.equals("1") && profileSuccess.equals("1")) {
                    progressBar.setVisibility(View.GONE);
                    profileLayout.setVisibility(View.VISIBLE);
                    // The fields are filled from the shared Setting.itemUser, not from the message
                    // argument.
                    nameEdit.setText(Setting.itemUser.getName());
                    emailEdit.setText(Setting.itemUser.getEmail());
                    phoneEdit.setText(Setting.itemUser.getMobile());
                } else if (success.equals("1")) {
                    showMessage(getString(R.string.err_not_signed_in));
                } else {
                    showMessage(getString(R.string.err_server));
                }
            }
        }, methods.getAPIRequest("user_profile", 0, "", "", "", "", "", "", "", "", "", "", "", "", Setting.itemUser.getId(), "", "", null)).execute();
    }

    public void updateProfile() {
        // Name, email and phone are trimmed and held in final locals so the callback can store
        // exactly what was sent. The password is read untrimmed, as typed, and may be empty.
        final String name = nameEdit.getText().toString().trim();
        final String email = emailEdit.getText().toString().trim();
        final String phone = phoneEdit.getText().toString().trim();
        // Checks stop at the first empty required field and focus it. Phone has no check and may
        // be sent empty.
        if (name.isEmpty()) {
            nameEdit.setError(getString(R.string.err_profile_name));
            nameEdit.requestFocus();
            return;
        }
        if (email.isEmpty()) {
            emailEdit.setError(getString(R.string.err_profile_email));
            emailEdit.requestFocus();
            return;
        }
        // The network check comes after validation, so field errors still show offline.
        if (!methods.isNetworkAvailable()) {
            methods.showSnackBarError(getString(R.string.err_internet_not_conn));
            return;
        }
        new LoadProfileEdit(new SuccessListener() {
            @Override
            public void onStart() {
                // Only the spinner shows here; the form stays visible and editable while the
                // update runs.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onEnd(String success, String editSuccess, String message) {
                progressBar.setVisibility(View.GONE);
                // On full success the shared user gets the trimmed values, the password field is
                // cleared, and the server's message shows. A "1" with a failed edit flag shows the
                // server's message as an error and changes nothing locally.
                if (success.equals("1") && editSuccess.equals("1")) {
                    Setting.itemUser.setName(name);
                    Setting.itemUser.setEmail(email);
                    Setting.itemUser.setMobile(phone);
                    passwordEdit.setText("");
                    methods.showSnackBar(message);
                } else if (success.equals("1")) {
                    methods.showSnackBarError(message);
                } else {
                    methods.showSnackBarError(getString(R.string.err_server));
                }
            }
        }, methods.getAPIRequest("user_profile_update", 0, "", "", "", "", "", "", "", "", email,
                passwordEdit.getText().toString(), name, phone, Setting.itemUser.getId(), "", "", null)).execute();
    }
}
