/*
 * Builds the picture screen from the two extras set by InstagramModelAdapter. The theme is chosen
 * from Setting.Dark_Mode before the layout inflates, and then the toolbar becomes the action bar
 * with the sender as its title. Methods styles the status bar and toolbar, and Picasso loads the
 * image.
 */
package com.fenrivik.allnepalifmradionews.wallpaper;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenrivik.allnepalifmradionews.Methods.Methods;
import com.fenrivik.allnepalifmradionews.R;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;
import com.squareup.picasso.Picasso;

/**
 * One picture full size: the "imageurl" extra, with the "sender" extra as the title.
 */
public class InstagramModelDetailActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public Methods methods;
    public ImageView pictureImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView, or the views inflate
        // with the manifest theme.
        if (Setting.Dark_Mode) {
            setTheme(R.style.AppTheme2);
        } else {
            setTheme(R.style.AppTheme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instagram_model_detail);

        methods = new Methods(this);
        methods.setStatusBar(getWindow());
        toolbar = findViewById(R.id.toolbar);
        // getSupportActionBar returns an action bar only after this call, so the title and back
        // arrow come after it.
        setSupportActionBar(toolbar);
        setTitle(getIntent().getStringExtra("sender"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The back-arrow icon follows the same dark-mode switch as the theme so it stays visible
        // on the toolbar.
        if (Setting.Dark_Mode) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp);
        } else {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp2);
        }
        methods.Toolbar_Color(toolbar, getWindow(), getSupportActionBar(), "");

        pictureImage = findViewById(R.id.picture_full);
        // If the "imageurl" extra is absent, Picasso gets a null path and the placeholder is
        // shown.
        Picasso.get().load(getIntent().getStringExtra("imageurl")).placeholder(R.drawable.nepali_models).into(pictureImage);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow only closes this screen and returns true, so the caller below it reappears
        // without starting any parent activity.
        finish();
        return true;
    }
}
