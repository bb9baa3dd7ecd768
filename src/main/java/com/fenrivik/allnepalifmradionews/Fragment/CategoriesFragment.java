/*
 * Shows a three-column grid of categories with a search box that filters it, and opens a category
 * screen when an item is chosen. onCreateView builds the grid and wires the search box. When the
 * network is available, it also starts a "cat_list" request through LoadCat, whose result goes to
 * a CategoryLoadListener that is given this fragment. The click handler and the search filter both
 * work through the public categories and categoryAdapter fields. This class creates the categories
 * list and reads the adapter, but fills neither itself.
 */
package com.fenrivik.allnepalifmradionews.Fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrivik.allnepalifmradionews.Activity.Cat_ID_Activity;
import com.fenrivik.allnepalifmradionews.Adapter.AdapterCategory;
import com.fenrivik.allnepalifmradionews.Methods.Methods;
import com.fenrivik.allnepalifmradionews.R;
import com.fenrivik.allnepalifmradionews.asyncTask.LoadCat;
import com.fenrivik.allnepalifmradionews.interfaces.InterAdListener;
import com.fenrivik.allnepalifmradionews.item.ItemCat;

import app.radio.fragment.listener.CategoryLoadListener;

import java.util.ArrayList;

public class CategoriesFragment extends Fragment {

    public Methods methods;
    public ArrayList<ItemCat> categories;
    public RecyclerView recyclerView;
    public AdapterCategory categoryAdapter;
    public ProgressBar progressBar;
    public View rootView;
    public SearchView searchView;
    public int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.categories_fragment, container, false);

        methods = new Methods(getActivity());

        // This Methods replaces the one built just above. Its InterAdListener opens
        // Cat_ID_Activity for the entry at the given position in categories, so that list must
        // hold the same entries, in the same order, that the grid shows.
        methods = new Methods(getActivity(), new InterAdListener() {
            @Override
            public void onClick(int position, String type) {
                Intent intent = new Intent(getActivity(), Cat_ID_Activity.class);
                intent.putExtra("name", categories.get(position).getCategory_name());
                intent.putExtra("cid", categories.get(position).getCid());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        categories = new ArrayList<>();
        progressBar = rootView.findViewById(R.id.progressBar_cat);
        try {
            progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        recyclerView = rootView.findViewById(R.id.category);
        // The span count of 3 must match the one given to GridSpacingItemDecoration below, because
        // the offsets are computed per column from it.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        // The spacing is 2dp converted to whole pixels for this screen's density, for example 4 px
        // at a density of 2. Passing includeEdge true puts the gap on the outer edges as well as
        // between cells.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3,
                Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics())), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The request asks for "cat_list" with the current page, which starts at 1. Offline, no
        // request is made and the grid stays empty.
        if (methods.isNetworkAvailable()) {
            LoadCat loadCategory = new LoadCat(new CategoryLoadListener(this),
                    methods.getAPIRequest("cat_list", page,
                            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null));
            loadCategory.execute();
        } else {
            try {
                progressBar.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        searchCategory();

        setHasOptionsMenu(true);
        return rootView;
    }

    /**
     * Gives grid cells equal gaps by splitting the spacing among the columns, so that each cell's
     * right offset plus its neighbour's left offset adds up to one full gap.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        public int spanCount, spacing;
        public boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Offsets depend only on the adapter position and the span count, so every item is
            // treated as taking exactly one cell.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // Worked example with spanCount 3 and spacing 4 px, using integer division. Column
                // 0 gets left 4 and right 1, column 1 gets left 3 and right 2, and column 2 gets
                // left 2 and right 4. The inner gaps are 1+3 and 2+2, both 4, and both outer edges
                // are 4.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top offset, while every row gets a bottom one, so rows
                // are separated by a single gap.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Without edges, column 0 gets a left of 0 and the last column a right of 0. The
                // top gap goes on every row but the first, so gaps appear only between cells.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Uses rootView, so it must run after onCreateView has inflated it.
     */
    public void searchCategory() {

        searchView = rootView.findViewById(R.id.searchbox);
        // Integer.MAX_VALUE removes the default width cap, so the box can stretch across its
        // parent.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String query) {
                // this is your adapter that will be filtered
                if (categoryAdapter != null) {
                    // Filtering runs on every change to the text. categoryAdapter is never
                    // assigned in this class, so typing has no effect until it is set from
                    // outside.
                    categoryAdapter.getFilter().filter(query);
                }
                // Returning false tells SearchView the listener did not fully handle the event, so
                // its default action still runs.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                if (categoryAdapter != null) {
                    // this is your adapter that will be filtered
                    categoryAdapter.getFilter().filter(query);
                }
                return false;
            }
        });
    }

}
