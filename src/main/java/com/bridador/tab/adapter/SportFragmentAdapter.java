package com.bridador.tab.adapter;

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
 * The sport tab's six workout pages, in the order of SportFragment's names. The legacy constructor
 * keeps setUserVisibleHint calls, which the pages load on.
 */
public class SportFragmentAdapter extends FragmentPagerAdapter {
    private List<String> names = new ArrayList<>();

    public SportFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setList(List<String> names) {
        this.names = names;
        notifyDataSetChanged();
    }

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

    @Override
    public CharSequence getPageTitle(int position) {
        return names.get(position);
    }
}
