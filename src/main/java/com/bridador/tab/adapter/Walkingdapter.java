/*
 * Feeds a pager with two kinds of page: a chart fragment at position 0 and a details fragment at
 * position 1. The page count and the tab titles both come from the names passed to setList.
 */
package com.bridador.tab.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bridador.tab.ui.healthy.fragment.ChartFragment;
import com.bridador.tab.ui.healthy.fragment.DetailsFrament;

import java.util.ArrayList;
import java.util.List;

public class Walkingdapter extends FragmentPagerAdapter {
    private List<String> names = new ArrayList<>();

    public Walkingdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    /**
     * Copies the names into the adapter's own list and then notifies the pager, so later changes
     * to the caller's list have no effect.
     */
    public void setList(List<String> list) {
        names.clear();
        names.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new ChartFragment();
                break;
            case 1:
                fragment = new DetailsFrament();
                break;
        }
        return fragment;
    }


    @Override
    public int getCount() {
        return names.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        String title = names.get(position);
        if (title == null) {
            title = "";
        } else if (title.length() > 15) {
            title = title.substring(0, 15);
            title += "...";
        }
        return title;
    }
}
