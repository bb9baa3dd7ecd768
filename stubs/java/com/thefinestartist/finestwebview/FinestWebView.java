// Stand-in for the FinestWebView library's com.thefinestartist.finestwebview.FinestWebView builder.
package com.thefinestartist.finestwebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The builder keeps the options the callers set and opens FinestWebViewActivity on the url.
 * Colours are resource ids, resolved by the screen. Scroll flags, the icon menu and the menu and
 * icon colours are taken and left: the plain screen has no collapsing toolbar and no menu.
 */
public class FinestWebView {

    public static class Builder {

        private final Context context;
        private boolean showUrl = true;
        private String titleDefault;
        private int statusBarColorRes;
        private int toolbarColorRes;
        private int titleColorRes;
        private int urlColorRes;
        private int progressBarColorRes;
        private int animOpenEnter;
        private int animOpenExit;
        private int animCloseEnter;
        private int animCloseExit;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder toolbarScrollFlags(int flags) {
            return this;
        }

        public Builder showUrl(boolean showUrl) {
            this.showUrl = showUrl;
            return this;
        }

        public Builder titleDefault(String title) {
            this.titleDefault = title;
            return this;
        }

        public Builder statusBarColorRes(int colorRes) {
            this.statusBarColorRes = colorRes;
            return this;
        }

        public Builder toolbarColorRes(int colorRes) {
            this.toolbarColorRes = colorRes;
            return this;
        }

        public Builder titleColorRes(int colorRes) {
            this.titleColorRes = colorRes;
            return this;
        }

        public Builder urlColorRes(int colorRes) {
            this.urlColorRes = colorRes;
            return this;
        }

        public Builder disableIconMenu(boolean disable) {
            return this;
        }

        public Builder menuColorRes(int colorRes) {
            return this;
        }

        public Builder iconDefaultColorRes(int colorRes) {
            return this;
        }

        public Builder progressBarColorRes(int colorRes) {
            this.progressBarColorRes = colorRes;
            return this;
        }

        /** Animations for opening (enter, exit) and for closing (enter, exit) the screen. */
        public Builder setCustomAnimations(int openEnter, int openExit, int closeEnter, int closeExit) {
            this.animOpenEnter = openEnter;
            this.animOpenExit = openExit;
            this.animCloseEnter = closeEnter;
            this.animCloseExit = closeExit;
            return this;
        }

        public void show(String url) {
            Intent intent = new Intent(context, FinestWebViewActivity.class);
            intent.putExtra(FinestWebViewActivity.EXTRA_URL, url);
            intent.putExtra(FinestWebViewActivity.EXTRA_TITLE, titleDefault);
            intent.putExtra(FinestWebViewActivity.EXTRA_SHOW_URL, showUrl);
            intent.putExtra(FinestWebViewActivity.EXTRA_STATUS_BAR_COLOR, statusBarColorRes);
            intent.putExtra(FinestWebViewActivity.EXTRA_TOOLBAR_COLOR, toolbarColorRes);
            intent.putExtra(FinestWebViewActivity.EXTRA_TITLE_COLOR, titleColorRes);
            intent.putExtra(FinestWebViewActivity.EXTRA_URL_COLOR, urlColorRes);
            intent.putExtra(FinestWebViewActivity.EXTRA_PROGRESS_COLOR, progressBarColorRes);
            intent.putExtra(FinestWebViewActivity.EXTRA_CLOSE_ENTER, animCloseEnter);
            intent.putExtra(FinestWebViewActivity.EXTRA_CLOSE_EXIT, animCloseExit);
            if (context instanceof Activity) {
                context.startActivity(intent);
                if (animOpenEnter != 0 || animOpenExit != 0) {
                    ((Activity) context).overridePendingTransition(animOpenEnter, animOpenExit);
                }
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}
