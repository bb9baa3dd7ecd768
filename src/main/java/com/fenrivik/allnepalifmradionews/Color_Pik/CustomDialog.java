/*
 * Shows a view supplied by the caller as the whole content of an AppCompat dialog that has no
 * title bar.
 */
package com.fenrivik.allnepalifmradionews.Color_Pik;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

public class CustomDialog extends AppCompatDialog {

    public View contentView;

    public CustomDialog(Context context, View contentView) {
        super(context);
        this.contentView = contentView;
        // The title feature is requested here, before onCreate later sets the content view.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
    }


}
