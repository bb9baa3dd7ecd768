/*
 * Shows an equalizer fragment tied to the audio session of the shared radio player in
 * Setting.exoPlayer_Radio. The toolbar is hidden and the drawer is locked closed, so the fragment
 * is the only content under the base layout.
 */
package com.fenrivik.allnepalifmradionews.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.fenrivik.allnepalifmradionews.Equalizer.EqualizerFragment;
import com.fenrivik.allnepalifmradionews.Methods.Methods;
import com.fenrivik.allnepalifmradionews.R;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;

public class EqualizerActivity extends BaseActivity {
    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_equalizer, frameLayout);
        new Methods(this);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        toolbar.setVisibility(View.GONE);
        // If the player is missing or reading the session id throws, the exception is printed and
        // no fragment is added, which leaves the eqFrame empty.
        try {
            int audioSessionId = Setting.exoPlayer_Radio.getAudioSessionId();
            EqualizerFragment equalizerFragment = EqualizerFragment.newBuilder()
                    .setAccentColor(Color.parseColor("#E62E2F"))
                    .setAudioSessionId(audioSessionId)
                    .build();

            // replace puts the fragment in eqFrame in place of whatever is already there.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.eqFrame, equalizerFragment)
                    .commit();

        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
