/*
 * Handles the category load callbacks for CategoriesFragment. The progress bar shows on start and
 * hides on end. A successful result is appended to fragment.categories and wrapped in a new
 * AdapterCategory, which is set on the fragment's recycler view.
 */
package app.radio.fragment.listener;

import android.view.View;

import com.fenrivik.allnepalifmradionews.Adapter.AdapterCategory;
import com.fenrivik.allnepalifmradionews.Fragment.CategoriesFragment;
import com.fenrivik.allnepalifmradionews.interfaces.CatListener;
import com.fenrivik.allnepalifmradionews.item.ItemCat;

import java.util.ArrayList;

/**
 * Shows the loaded categories and gives the fragment its categoryAdapter, which the search box
 * filters. A tap passes the category's place in the full list, whatever the filter shows.
 */
public class CategoryLoadListener implements CatListener {

    public CategoriesFragment fragment;

    public CategoryLoadListener(CategoriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEnd(String success, String verifyStatus, String message, ArrayList<ItemCat> itemCats) {
        fragment.progressBar.setVisibility(View.GONE);
        // A fragment that is no longer attached has no activity to build the adapter with, so the
        // result is dropped; a code other than "1" likewise shows nothing.
        if (fragment.getActivity() == null || !success.equals("1")) {
            return;
        }
        fragment.categories.addAll(itemCats);
        fragment.categoryAdapter = new AdapterCategory(fragment.getActivity(), fragment.categories, new AdapterCategory.RecyclerItemClickListener() {
            @Override
            public void onCategorySelected(ItemCat category) {
                // indexOf searches fragment.categories by equals, so the index is the row in the
                // full list; a category listed twice resolves to its first place.
                fragment.methods.showInter(fragment.categories.indexOf(category), "");
            }
        });
        fragment.recyclerView.setAdapter(fragment.categoryAdapter);
    }
}
