/*
 * Sends a suggested station name and a message with the device's Android ID and, when a user is
 * stored, that user's id. sendSuggestion checks the name, the message and then the network, in
 * that order, and stops at the first failure. Only then does LoadSuggestion run: its onStart shows
 * a progress dialog, and its onEnd dismisses it. It then either closes the screen with the
 * server's message or shows an error and keeps the typed text.
 */
package com.fenrivik.allnepalifmradionews.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenrivik.allnepalifmradionews.Methods.Methods;
import com.fenrivik.allnepalifmradionews.R;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;
import com.fenrivik.allnepalifmradionews.asyncTask.LoadSuggestion;
import com.fenrivik.allnepalifmradionews.interfaces.SuccessListener;

/**
 * Suggests a station (its name and a message) with the "song_suggest" request. Empty fields show
 * an error and send nothing.
 */
public class SuggestionActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public Methods methods;
    public EditText nameEdit, messageEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the views take the chosen
        // style.
        if (Setting.Dark_Mode)
            setTheme(R.style.AppTheme2);
        else
            setTheme(R.style.AppTheme);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);

        methods = new Methods(this);
        methods.forceRTLIfSupported(getWindow());

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.title_suggestion));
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

        nameEdit = findViewById(R.id.et_suggest_name);
        messageEdit = findViewById(R.id.et_suggest_message);
        Button submitButton = findViewById(R.id.button_suggest_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSuggestion();
            }
        });
    }

    public void sendSuggestion() {
        // Both fields are trimmed only for the empty checks; they are sent as typed.
        if (nameEdit.getText().toString().trim().isEmpty()) {
            nameEdit.setError(getString(R.string.err_suggest_name));
            nameEdit.requestFocus();
            return;
        }
        if (messageEdit.getText().toString().trim().isEmpty()) {
            messageEdit.setError(getString(R.string.err_suggest_message));
            messageEdit.requestFocus();
            return;
        }
        // The network check comes last, so field errors still show offline.
        if (!methods.isNetworkAvailable()) {
            methods.showSnackBarError(getString(R.string.err_internet_not_conn));
            return;
        }
        // The signed-in user, if any, goes with the suggestion.
        String userId = Setting.itemUser != null ? Setting.itemUser.getId() : "";
        // A new dialog is made for each send and appears only once onStart runs.
        final ProgressDialog progressDialog = new ProgressDialog(SuggestionActivity.this);
        // The device's Android ID is sent alongside the user id, which may be empty.
        String deviceId = Settings.Secure.getString(getContentResolver(), "android_id");
        new LoadSuggestion(new SuccessListener() {
            @Override
            public void onStart() {
                progressDialog.setMessage(getString(R.string.sending));
                progressDialog.show();
            }

            @Override
            public void onEnd(String success, String suggestSuccess, String message) {
                progressDialog.dismiss();
                // ("1","1") shows the server's message and closes the screen. ("1", other) shows
                // the server's message as an error and keeps the text for another try. Any other
                // first flag shows the generic server error.
                if (success.equals("1") && suggestSuccess.equals("1")) {
                    Toast.makeText(SuggestionActivity.this, message, Toast.LENGTH_SHORT).show();
                    finish();
                } else if (success.equals("1")) {
                    methods.showSnackBarError(message);
                } else {
                    methods.showSnackBarError(getString(R.string.err_server));
                }
            }
        }, methods.getAPIRequest("song_suggest", 0, deviceId, "", "", "", "", "", "", "", "", "",
                nameEdit.getText().toString(), "", userId, messageEdit.getText().toString(), "", null)).execute();
    }
}
