package com.bridador.tab.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bridador.tab.fragment.typemotion.FreeexerciseFragment;
import com.bridador.tab.fragment.typemotion.IdoorSportFragment;
import com.bridador.tab.fragment.typemotion.IndoorcyclingFragment;
import com.bridador.tab.fragment.typemotion.IndoorrunningFragment;
import com.bridador.tab.fragment.typemotion.IndoorwalkingFragment;
import com.bridador.tab.fragment.typemotion.WalkFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The six pages of the sport tab, in the order of its titles: outdoor running, outdoor walking, indoor cycling,
 * indoor running, indoor walking, free exercise. Built with the legacy constructor, so every page is told its
 * visibility through setUserVisibleHint, which the pages' lazy loading relies on.
 */
public class SportFragmentAdapter extends FragmentPagerAdapter {
    private final List<String> names = new ArrayList<>();

    @SuppressWarnings("deprecation")
    public SportFragmentAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    public void setList(List<String> list) {
        names.clear();
        names.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new IdoorSportFragment();
            case 1:
                return new WalkFragment();
            case 2:
                return new IndoorcyclingFragment();
            case 3:
                return new IndoorrunningFragment();
            case 4:
                return new IndoorwalkingFragment();
            default:
                return new FreeexerciseFragment();
        }
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return names.get(position);
    }
}
