/*
 * Builds a screen of seek bars, one per band of an android.media.audiofx.Equalizer attached to the
 * audio session passed through the Builder's arguments. The Equalizer lives in a static field
 * shared by all instances: it is reused while the session id is unchanged and released and
 * replaced when a different one arrives. Each seek bar works in offsets from the lowest band
 * level, so progress 0 is the minimum, and only user drags are written back to the equalizer. The
 * fragment must be made through newBuilder so both arguments exist.
 */
package com.fenrivik.allnepalifmradionews.Equalizer;

import android.content.res.ColorStateList;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.fenrivik.allnepalifmradionews.R;

/**
 * One seek bar per band of an Equalizer on the given audio session. The equalizer is kept while
 * its session plays, so the levels stay in force after the screen closes.
 */
public class EqualizerFragment extends Fragment {

    private static final String ARG_ACCENT_COLOR = "accent_color";
    private static final String ARG_AUDIO_SESSION_ID = "audio_session_id";

    /**
     * Static, so it outlives any one fragment and its levels hold until a different session
     * replaces it.
     */
    public static Equalizer equalizer;
    /**
     * The session the static equalizer belongs to, compared on each view creation to decide
     * whether to keep it.
     */
    private static int equalizerSessionId;

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_equalizer, container, false);
        LinearLayout bands = view.findViewById(R.id.equalizer_bands);
        // requireArguments throws if the fragment was created without the Builder's arguments.
        int accentColor = requireArguments().getInt(ARG_ACCENT_COLOR);
        int sessionId = requireArguments().getInt(ARG_AUDIO_SESSION_ID);
        if (equalizer == null || equalizerSessionId != sessionId) {
            if (equalizer != null) {
                // The old effect is released before the new one is made, so this class holds at
                // most one Equalizer.
                equalizer.release();
            }
            // Priority 0 on the given session.
            equalizer = new Equalizer(0, sessionId);
            equalizerSessionId = sessionId;
            // A new equalizer starts flat.
            for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
                equalizer.setBandLevel(band, (short) 0);
            }
        }
        // Enabled on every view creation, including when the existing equalizer is reused.
        equalizer.setEnabled(true);
        final short minLevel = equalizer.getBandLevelRange()[0];
        // The range is in millibels; e.g. -1500 to 1500 gives seek bars running 0 to 3000.
        short maxLevel = equalizer.getBandLevelRange()[1];
        for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
            TextView label = new TextView(getContext());
            // getCenterFreq is in milliHertz, so dividing by 1000 gives Hz for the label.
            label.setText(getString(R.string.eq_band_hz, equalizer.getCenterFreq(band) / 1000));
            SeekBar seekBar = new SeekBar(getContext());
            seekBar.setMax(maxLevel - minLevel);
            // With that range, a band at 0 mB shows progress 1500, the middle of the bar.
            seekBar.setProgress(equalizer.getBandLevel(band) - minLevel);
            seekBar.setProgressTintList(ColorStateList.valueOf(accentColor));
            seekBar.setThumbTintList(ColorStateList.valueOf(accentColor));
            // Copied into a final local so each listener keeps its own band index.
            final short thisBand = band;
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags write back, so the setProgress made while building does not
                    // echo into the equalizer.
                    if (fromUser) {
                        // Progress becomes a level again by adding minLevel; progress 3000 with a
                        // minimum of -1500 gives 1500.
                        equalizer.setBandLevel(thisBand, (short) (progress + minLevel));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            bands.addView(label);
            bands.addView(seekBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    public static class Builder {
        private int accentColor;
        private int audioSessionId;

        public Builder setAccentColor(int accentColor) {
            this.accentColor = accentColor;
            return this;
        }

        public Builder setAudioSessionId(int audioSessionId) {
            this.audioSessionId = audioSessionId;
            return this;
        }

        /**
         * A value never set goes into the arguments as 0.
         */
        public EqualizerFragment build() {
            Bundle args = new Bundle();
            args.putInt(ARG_ACCENT_COLOR, accentColor);
            args.putInt(ARG_AUDIO_SESSION_ID, audioSessionId);
            EqualizerFragment fragment = new EqualizerFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
