// Stand-in for FirebaseUI's sign-in screens: a small form that signs in the user with the name and
// email typed through FirebaseAuth.signInUser.
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.firebase.auth.FirebaseAuth;

public class SignInActivity extends Activity {

    static final String EXTRA_LOGO = "com.firebase.ui.auth.logo";

    EditText name, email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int logo = getIntent().getIntExtra(EXTRA_LOGO, 0);
        if (logo != 0) {
            ImageView image = new ImageView(this);
            image.setImageResource(logo);
            layout.addView(image);
        }
        name = new EditText(this);
        name.setHint("Name");
        email = new EditText(this);
        email.setHint("Email");
        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(v -> signIn());
        layout.addView(name);
        layout.addView(email);
        layout.addView(signIn);
        setContentView(layout);
    }

    /** An empty email keeps the screen open with an error on the field. */
    void signIn() {
        // Any non-blank text is accepted as the email, with no format check and no provider round
        // trip as in FirebaseUI's flow. A blank name is passed on as an empty display name.
        String address = email.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            email.setError("Enter your email");
            return;
        }
        FirebaseAuth.getInstance().signInUser(name.getText().toString().trim(), address);
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
