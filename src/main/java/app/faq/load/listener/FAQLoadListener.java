/*
 * Drives the FAQ screen from a load's callbacks: onStart shows the activity's progress bar, and
 * onEnd hides it and then, only on a "1" success code, appends the entries to activity.faqs and
 * sets a new AdapterFAQ on the activity's recycler view.
 */
package app.faq.load.listener;

import android.view.View;

import com.fenrivik.allnepalifmradionews.Activity.FAQActivity;
import com.fenrivik.allnepalifmradionews.Adapter.AdapterFAQ;
import com.fenrivik.allnepalifmradionews.interfaces.FAQListener;
import com.fenrivik.allnepalifmradionews.item.ItemFAQ;

import java.util.ArrayList;

/**
 * Shows the FAQ entries once LoadFAQ ends.
 */
public class FAQLoadListener implements FAQListener {

    public FAQActivity activity;

    public FAQLoadListener(FAQActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEnd(String success, String verifyStatus, String message, ArrayList<ItemFAQ> arrayFaq) {
        activity.progressBar.setVisibility(View.GONE);
        // Any other code leaves the list as it was and shows nothing in its place; success must
        // not be null, or equals throws.
        if (!success.equals("1")) {
            return;
        }
        // Entries are appended, so a second successful load lists them twice.
        activity.faqs.addAll(arrayFaq);
        activity.adapter = new AdapterFAQ(activity, activity.faqs);
        activity.recyclerView.setAdapter(activity.adapter);
    }
}
