/*
 * Supplies a two-page pager of AppsFragment instances, with page 0 titled for installed
 * applications and page 1 for archived ones. A list of two null slots is filled on demand by
 * getItem, and getCount fixes the page count at 2, so only positions 0 and 1 have slots.
 */
package com.lorsaria.smartbackuprestore.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.fragment.AppsFragment;

import java.util.ArrayList;

public class AppsViewPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
    private Context context;

    public AppsViewPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        for (int pos = 0; pos < 2; pos++) {
            fragmentArrayList.add(null);
        }
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Fragments are created lazily and cached per page
        if (fragmentArrayList.get(position) == null) {
            // The page index goes to newInstance, so position 1 yields
            // AppsFragment.newInstance(1), and that same instance is returned on each later call.
            fragmentArrayList.set(position, AppsFragment.newInstance(position));
        }
        return fragmentArrayList.get(position);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getString(R.string.application);
            // Any position other than 0 gets the archived title.
            default:
                return context.getString(R.string.archived);
        }
    }
}
