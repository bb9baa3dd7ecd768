/*
 * Shows the playing station's title and sends the typed report with that station's id and the
 * device's Android ID. The station is read once in onCreate and kept in song, so a later change to
 * the queue doesn't change what is reported. sendReport checks the text, then the network, then
 * runs LoadReport. LoadReport's onStart shows a progress dialog; its onEnd dismisses it and either
 * closes the screen or shows an error.
 */
package com.fenrivik.allnepalifmradionews.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenrivik.allnepalifmradionews.Methods.Methods;
import com.fenrivik.allnepalifmradionews.R;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;
import com.fenrivik.allnepalifmradionews.asyncTask.LoadReport;
import com.fenrivik.allnepalifmradionews.interfaces.SuccessListener;
import com.fenrivik.allnepalifmradionews.item.ItemSong;

/**
 * Reports a problem with the station playing now (Setting.arrayList_play at Setting.playPos) with
 * the "song_report" request. An empty report shows an error on the field and sends nothing.
 */
public class ReportActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public Methods methods;
    public EditText reportEdit;
    public ItemSong song;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the views take the chosen
        // style.
        if (Setting.Dark_Mode)
            setTheme(R.style.AppTheme2);
        else
            setTheme(R.style.AppTheme);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        methods = new Methods(this);
        methods.forceRTLIfSupported(getWindow());

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.title_report));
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

        // Setting.playPos must be a valid index into Setting.arrayList_play when this screen
        // opens, or get throws.
        song = Setting.arrayList_play.get(Setting.playPos);
        TextView stationText = findViewById(R.id.tv_report_station);
        stationText.setText(song.getTitle());

        reportEdit = findViewById(R.id.et_report);
        Button submitButton = findViewById(R.id.button_report_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReport();
            }
        });
    }

    public void sendReport() {
        // Trimming is used only for the empty check; the report is sent as typed, surrounding
        // spaces included.
        if (reportEdit.getText().toString().trim().isEmpty()) {
            reportEdit.setError(getString(R.string.err_report_empty));
            reportEdit.requestFocus();
            return;
        }
        if (!methods.isNetworkAvailable()) {
            methods.showSnackBarError(getString(R.string.err_internet_not_conn));
            return;
        }
        // A new dialog is made for each send; it appears only once onStart runs.
        final ProgressDialog progressDialog = new ProgressDialog(ReportActivity.this);
        // The device's Android ID goes with the report together with the station's id.
        String deviceId = Settings.Secure.getString(getContentResolver(), "android_id");
        new LoadReport(new SuccessListener() {
            @Override
            public void onStart() {
                progressDialog.setMessage(getString(R.string.sending));
                progressDialog.show();
            }

            @Override
            public void onEnd(String success, String reportSuccess, String message) {
                progressDialog.dismiss();
                // ("1","1") shows the server's message and closes the screen. ("1", other) shows
                // the server's message as an error and keeps the text so it can be sent again. Any
                // other first flag shows the generic server error.
                if (success.equals("1") && reportSuccess.equals("1")) {
                    Toast.makeText(ReportActivity.this, message, Toast.LENGTH_SHORT).show();
                    finish();
                } else if (success.equals("1")) {
                    methods.showSnackBarError(message);
                } else {
                    methods.showSnackBarError(getString(R.string.err_server));
                }
            }
        }, methods.getAPIRequest("song_report", 0, deviceId, song.getId(), "", "", "", "", "", "", "", "", "", "", "", reportEdit.getText().toString(), "", null)).execute();
    }
}
