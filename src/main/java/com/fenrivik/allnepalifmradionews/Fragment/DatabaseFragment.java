/*
 * Hosts the main tabbed pager and chooses between two tab sets based on Setting.isLanguage. One
 * set has three pages (home, language, categories) on one TabLayout, and the other has two pages
 * (home, categories) on a second TabLayout. The other TabLayout is hidden. The chosen one is
 * linked both ways with the ViewPager: swiping moves the tab indicator, and tapping a tab changes
 * the page.
 */
package com.fenrivik.allnepalifmradionews.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenrivik.allnepalifmradionews.DBHelper.DBHelper;
import com.fenrivik.allnepalifmradionews.Methods.Methods;
import com.fenrivik.allnepalifmradionews.R;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;

public class DatabaseFragment extends Fragment {

    public Methods methods;
    public TabLayout tabLayout, tabLayoutNew;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.database_fragment, container, false);

        DBHelper dbHelper = new DBHelper(getActivity());

        methods = new Methods(getActivity());

        tabLayout = rootView.findViewById(R.id.tabs_fav);
        tabLayoutNew = rootView.findViewById(R.id.tabs_fav_new);

        if (Setting.isLanguage) {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayoutNew.setVisibility(View.GONE);
            // getChildFragmentManager makes the page fragments children of this fragment, so their
            // lifecycle follows this fragment's.
            SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
            // Set up the ViewPager with the sections adapter.
            ViewPager mViewPager = rootView.findViewById(R.id.viewPager_main);
            mViewPager.setAdapter(mSectionsPagerAdapter);
            // An offscreen limit of 3 covers every other page of the three, so once created, all
            // pages stay alive while swiping.
            mViewPager.setOffscreenPageLimit(3);
            mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
            methods.showTabLayout(tabLayout);
        } else {
            tabLayout.setVisibility(View.GONE);
            tabLayoutNew.setVisibility(View.VISIBLE);
            SectionsPagerAdapter2 mSectionsPagerAdapter = new SectionsPagerAdapter2(getChildFragmentManager());
            // Set up the ViewPager with the sections adapter.
            ViewPager mViewPager = rootView.findViewById(R.id.viewPager_main);
            mViewPager.setAdapter(mSectionsPagerAdapter);
            // A limit of 2 with two pages likewise keeps both pages alive.
            mViewPager.setOffscreenPageLimit(2);
            mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutNew));
            tabLayoutNew.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
            methods.showTabLayout(tabLayoutNew);
        }

        setHasOptionsMenu(true);
        return rootView;
    }

    /**
     * Maps pager positions 0, 1 and 2 to new home, language and categories fragments. getCount
     * bounds the positions, so the default branch is reached only for indexes outside that range.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {

                case 0:
                    return new HomeFragment();
                case 1:
                    return new LanguageFragment();
                case 2:
                    return new CategoriesFragment();
                default:
                    return new HomeFragment();
            }
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

    /**
     * Two-page variant without the language page. Here position 1 is the categories fragment,
     * unlike in SectionsPagerAdapter.
     */
    public class SectionsPagerAdapter2 extends FragmentPagerAdapter {

        public SectionsPagerAdapter2(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {

                case 0:
                    return new HomeFragment();
                case 1:
                    return new CategoriesFragment();
                default:
                    return new HomeFragment();
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

}
