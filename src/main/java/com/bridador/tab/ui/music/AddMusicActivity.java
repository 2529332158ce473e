package com.bridador.tab.ui.music;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bridador.tab.R;
import com.bridador.tab.ui.BaseActivity;
import com.bridador.tab.ui.music.fragment.CloudMusicFragment;
import com.bridador.tab.ui.music.fragment.LocalMusicFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * Adds songs to the watch: the phone's songs and the online list, one page each. The online page
 * loads its list when it becomes visible, so the pager keeps setUserVisibleHint calls.
 */
public class AddMusicActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_music);
        final int[] titles = {R.string.dials_local_music, R.string.dials_cloud_music};
        ViewPager pager = findViewById(R.id.add_music_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new LocalMusicFragment() : new CloudMusicFragment();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        ((TabLayout) findViewById(R.id.add_music_tabs)).setupWithViewPager(pager);
    }
}
