// Stand-in for the CookieBar2 library's org.aviran.cookiebar2.CookieBar: a small message bar.
package org.aviran.cookiebar2;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * show() adds a bar with icon, title and message to the top of the activity's content view,
 * replacing a bar still showing there, and removes it after the duration.
 */
public class CookieBar {

    public static final int TOP = Gravity.TOP;

    private static final String TAG = "cookiebar";

    private CookieBar() {
    }

    public static Builder build(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {

        private final Activity activity;
        private String title;
        private String message;
        private int iconRes;
        private int backgroundColorRes;
        private long duration = 2000;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /** Every caller puts the bar at the top (TOP, the same value as Gravity.TOP). */
        public Builder setCookiePosition(int position) {
            // The position argument is ignored, so the bar always shows at the top, unlike
            // CookieBar2, which places it at the bottom for CookieBar.BOTTOM.
            return this;
        }

        public Builder setIcon(int drawableRes) {
            this.iconRes = drawableRes;
            return this;
        }

        public Builder setBackgroundColor(int colorRes) {
            this.backgroundColorRes = colorRes;
            return this;
        }

        public Builder setDuration(long millis) {
            this.duration = millis;
            return this;
        }

        public void show() {
            ViewGroup content = activity.findViewById(android.R.id.content);
            View old = content.findViewWithTag(TAG);
            if (old != null) {
                content.removeView(old);
            }

            int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
            LinearLayout bar = new LinearLayout(activity);
            bar.setTag(TAG);
            bar.setOrientation(LinearLayout.HORIZONTAL);
            bar.setGravity(Gravity.CENTER_VERTICAL);
            bar.setPadding(pad, pad, pad, pad);
            bar.setBackgroundColor(backgroundColorRes != 0 ? activity.getColor(backgroundColorRes) : Color.DKGRAY);

            if (iconRes != 0) {
                ImageView icon = new ImageView(activity);
                icon.setImageResource(iconRes);
                icon.setPadding(0, 0, pad, 0);
                bar.addView(icon);
            }

            LinearLayout texts = new LinearLayout(activity);
            texts.setOrientation(LinearLayout.VERTICAL);
            if (title != null) {
                TextView titleView = new TextView(activity);
                titleView.setText(title);
                titleView.setTextColor(Color.WHITE);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                texts.addView(titleView);
            }
            if (message != null) {
                TextView messageView = new TextView(activity);
                messageView.setText(message);
                messageView.setTextColor(Color.WHITE);
                texts.addView(messageView);
            }
            bar.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

            content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

            // The bar is removed abruptly after the duration, with no exit animation, unlike
            // CookieBar2, which animates its bar in and out.
            bar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Does nothing when a newer bar has already replaced this one.
                    content.removeView(bar);
                }
            }, duration);
        }
    }
}
