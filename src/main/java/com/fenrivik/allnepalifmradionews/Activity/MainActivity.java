/*
 * Starts the app inside BaseActivity's shell. It marks the app open and loads the stored ad
 * settings. When there is a network it first refreshes them through LoadAbout and only then builds
 * the screen. On either path showScreen runs once and puts a DatabaseFragment in the content
 * frame, while the drawer's items open the other screens through NavigationUtil.
 */
package com.fenrivik.allnepalifmradionews.Activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;

import com.fenrivik.allnepalifmradionews.Fragment.DatabaseFragment;
import com.fenrivik.allnepalifmradionews.R;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;
import com.fenrivik.allnepalifmradionews.Utils.NavigationUtil;
import com.fenrivik.allnepalifmradionews.asyncTask.LoadAbout;
import com.fenrivik.allnepalifmradionews.interfaces.AboutListener;
import com.google.android.material.navigation.NavigationView;

/**
 * The launcher: the player shell of BaseActivity with the Home / Language / Categories tabs. The
 * app settings come from the stored copy first and are refreshed by LoadAbout when online.
 */
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Stays true until onDestroy sets it back to false.
        Setting.isAppOpen = true;
        sharedPref.getAds();
        // Offline, the stored settings are used as they are and the screen is built at once.
        if (methods.isNetworkAvailable()) {
            new LoadAbout(this, new AboutListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onEnd(String success, String verifyStatus, String message) {
                    // Only a "1" reply writes the fetched settings back with setAds; a failed
                    // reply still shows the screen with the stored ones.
                    if (success.equals("1")) {
                        sharedPref.setAds();
                    }
                    showScreen();
                }
            }).execute();
        } else {
            showScreen();
        }
        // The drawer listener is set right away, before LoadAbout has replied.
        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * The tabs depend on Setting.isLanguage, so they are built once the settings are known.
     */
    public void showScreen() {
        // LoadAbout finishes asynchronously, possibly after the user has left, so no fragment is
        // added to a finishing or destroyed activity.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // The albums entry is shown only when Setting.isOn_Demando is on.
        navigationView.getMenu().findItem(R.id.nav_albums).setVisible(Setting.isOn_Demando);
        // commitAllowingStateLoss lets the commit go through even after the state has been saved,
        // which can happen when LoadAbout returns while the activity is in the background.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new DatabaseFragment()).commitAllowingStateLoss();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        drawerLayout.closeDrawer(GravityCompat.START);
        int id = item.getItemId();
        if (id == R.id.nav_recent) {
            NavigationUtil.RecentActivity(this);
        } else if (id == R.id.nav_recorder) {
            NavigationUtil.RecorderActivity(this);
        } else if (id == R.id.nav_albums) {
            NavigationUtil.AlbumsActivity(this);
        } else if (id == R.id.nav_profile) {
            NavigationUtil.ProfileActivity(this);
        } else if (id == R.id.nav_suggestion) {
            NavigationUtil.SuggestionActivity(this);
        } else if (id == R.id.nav_horoscope) {
            NavigationUtil.HoroscopeActivity(this);
        } else if (id == R.id.nav_faq) {
            NavigationUtil.FAQActivity(this);
        }
        // Returns true for every id, so any tapped item counts as handled, even one not matched
        // above.
        return true;
    }

    @Override
    public void onDestroy() {
        Setting.isAppOpen = false;
        super.onDestroy();
    }
}
