/*
 * Signs a user in through the Firebase UI Google flow, then opens MultiGameMainActivity. onCreate
 * builds an auth-state listener that onResume registers and onPause removes. When the listener
 * sees a signed-in user the screen moves on; otherwise it launches sign-in under RC_SIGN_IN.
 * onActivityResult handles that result and saves the user's profile and device ID through
 * DatabaseHelper once a fresh ID token arrives.
 */
package com.fenrivik.multigaminglibmod.games;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.ErrorCodes;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.fenrivik.multigaminglibmod.R;
import com.fenrivik.multigaminglibmod.helpers.Constants;
import com.fenrivik.multigaminglibmod.helpers.DatabaseHelper;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class FirebaseUIActivity extends AppCompatActivity {

    private FirebaseAuth mFirebaseAuth;
    private FirebaseAuth.AuthStateListener mAuthStateListener;

    /**
     * Name of the launching screen, read from the "ACTIVITY_SENDER" extra; it stays null when the
     * intent has no extras.
     */
    String sender_activity;

    public final static int RC_SIGN_IN = 1;

    /**
     * Google is the only sign-in option offered to the Firebase UI flow.
     */
    List<AuthUI.IdpConfig> providers = Arrays.asList(
            new AuthUI.IdpConfig.GoogleBuilder().build());

    @SuppressLint("HardwareIds")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firebase_ui);

        Bundle extras = getIntent().getExtras();
        if (extras != null) sender_activity = extras.getString("ACTIVITY_SENDER");

        mFirebaseAuth = FirebaseAuth.getInstance();


        // The listener is only built here; it runs when onResume registers it and on each later
        // auth change.
        mAuthStateListener = firebaseAuth -> {

            FirebaseUser currentUser = firebaseAuth.getCurrentUser();

            if (currentUser != null) {

                // Both known senders open the same screen; any other or null sender just finishes
                // without opening anything.
                if (Objects.equals(sender_activity, "ReferFriendActivity")) {
                    Intent intent = new Intent(FirebaseUIActivity.this, MultiGameMainActivity.class);
                    startActivity(intent);
                }
                else if (Objects.equals(sender_activity, "QuizMainActivity")) {
                    Intent intent = new Intent(FirebaseUIActivity.this, MultiGameMainActivity.class);
                    startActivity(intent);
                }

                finish();

            } else {

                // The result comes back to onActivityResult with request code RC_SIGN_IN; Smart
                // Lock is disabled for this flow.
                startActivityForResult(
                        AuthUI.getInstance()
                                .createSignInIntentBuilder()
                                .setIsSmartLockEnabled(false)
                                .setAvailableProviders(providers)
                                .setLogo(R.drawable.ic_login_top_banner)
                                .setTosAndPrivacyPolicyUrls("https://app.example/legal/home","https://app.example/privacy-policy/")
                                .build(),
                        RC_SIGN_IN
                );
            }

        };


    }


    @SuppressLint("HardwareIds")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {

            // This is null when the user left the sign-in flow without a result.
            IdpResponse response = IdpResponse.fromResultIntent(data);

            if (resultCode == RESULT_OK) {
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                if (user != null) {

                    // Name, email address, and profile photo Url
                    String name = user.getDisplayName();
                    // A missing email is stored as "N/A" and a missing photo as "NA", while the
                    // display name is passed on even if null.
                    String email = user.getEmail() == null ? "N/A" : user.getEmail();
                    Uri photoUrl = user.getPhotoUrl();
                    String imageurl = photoUrl == null ? "NA" : photoUrl.toString();

                    // The user's ID, unique to the Firebase project.
                    String uid = user.getUid();
                    // SuppressLint on this method silences the lint warning about reading the
                    // ANDROID_ID hardware identifier.
                    String device_id = Settings.Secure.getString(
                            this.getContentResolver(),
                            Settings.Secure.ANDROID_ID);

                    // getIdToken(true) forces a token refresh, and the profile is saved only if it
                    // succeeds. The call is asynchronous, so the lines below start the main screen
                    // and finish without waiting for the save.
                    user.getIdToken(true).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                        @Override
                        public void onSuccess(GetTokenResult getTokenResult) {
                            DatabaseHelper.AddUpdateUserInfo(FirebaseUIActivity.this, Constants.APP_MAIN_BASE_URL,uid,name,email,imageurl,device_id);
                        }
                    });

                }
                // This runs on RESULT_OK even when getCurrentUser returned null.
                startActivity(new Intent(FirebaseUIActivity.this,MultiGameMainActivity.class));
                finish();
            } else {
                if (response == null) {
                    // A cancelled sign-in leaves this screen as the back button would.
                    onBackPressed();
                    return;
                }else if (response.getError().getErrorCode() == ErrorCodes.NO_NETWORK) {
                    // The screen stays open; on resume the re-registered listener sees no user and
                    // opens sign-in again.
                    return;
                }else {
                    if (response.getError().getErrorCode() == ErrorCodes.UNKNOWN_ERROR) {
                        // Only UNKNOWN_ERROR is logged; other codes also lead back to sign-in on
                        // resume.
                        Log.d("ERROR",String.valueOf(response.getError().getErrorCode()));
                    }
                }
            }


        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Adding the listener here and removing it in onPause keeps one registration while this
        // screen is visible. It also stops the listener from relaunching sign-in while the sign-in
        // screen covers this one.
        mFirebaseAuth.addAuthStateListener(mAuthStateListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFirebaseAuth.removeAuthStateListener(mAuthStateListener);
    }
}
