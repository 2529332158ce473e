package com.bridador.tab.ui.music;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bridador.tab.R;
import com.bridador.tab.ui.BaseActivity;
import com.bridador.tab.ui.music.fragment.CloudMusicFragment;
import com.bridador.tab.ui.music.fragment.LocalMusicFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * Adding songs for the watch: the phone's songs and the server's songs, one tab each.
 */
public class AddMusicActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_music);
        setTitle(R.string.dials_add_music);
        final Fragment[] pages = {new LocalMusicFragment(), new CloudMusicFragment()};
        final int[] titles = {R.string.dials_local_music, R.string.dials_cloud_music};
        ViewPager pager = findViewById(R.id.add_music_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        TabLayout tabs = findViewById(R.id.add_music_tabs);
        tabs.setupWithViewPager(pager);
    }
}
