/*
 * Hosts six exercise pages under a tab strip. It keeps a ViewPager page for each title built from
 * string resources in onCreate, and picks the starting page from an integer "type_id" extra on the
 * host activity's intent. After layout it narrows every tab to its text width through reflection.
 * It also manages a banner ad in a container: a binder is created on the first load when the
 * fragment is visible, and it is released when the view or the fragment is destroyed.
 */
package com.bridador.tab.fragment;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridador.tab.R;
import com.bridador.tab.adapter.SportFragmentAdapter;
import com.bridador.tab.ui.splash.BannerAdBinder;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SportFragment extends LazyFragment {
    @BindView(R.id.sport_tablayout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager     viewPager;
    @BindView(R.id.adContainer)
    FrameLayout   adContainer;
    /**
     * Filled in onCreate, before onCreateView hands it to the adapter, so the adapter never
     * receives a null list; the order here is the page order 0 to 5.
     */
    private List<String> names;
    private SportFragmentAdapter adapter;
    /**
     * Null until the first load; releaseAds resets it to null so the next load builds a fresh
     * binder for the current container.
     */
    private BannerAdBinder bannerBinder;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so the tab titles exist when the adapter is set up;
        // getResources needs the fragment to be attached here.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.activity_sport,container,false);
        ButterKnife.bind(this,view);
        // Uses the child fragment manager so the pages are nested in this fragment's lifecycle
        // rather than the activity's.
        adapter=new SportFragmentAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        SetTabSelect();
        adapter.setList(names);
        // Posted so it runs after the tab strip has been laid out and the tab text views can
        // report real widths.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(tabLayout, 10, 10);
            }
        });

         // Loads at once only if the fragment is already visible; otherwise onVisible triggers the
         // first load.
         if (getUserVisibleHint()) {
        loadAdsIfReady();
    }

        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reapplies the page choice from the intent once the activity exists.
        SetTabSelect();
    }
    private void initData(){
        names=new ArrayList<>();
        names.add(getResources().getString(R.string.outdoor_running));
        names.add(getResources().getString(R.string.outdoor_walk));
        names.add(getResources().getString(R.string.indoor_cycling));
        names.add(getResources().getString(R.string.indoor_running));
        names.add(getResources().getString(R.string.indoor_walking));
        names.add(getResources().getString(R.string.free_exercise));
    }

    @Override
    protected void lazyLoad() {}

    @Override
    protected void onVisible() {
        super.onVisible();
        // Called on every visibility change; the existing binder is reused and load is called
        // again.
        loadAdsIfReady();
    }

    private void releaseAds() {
        if (bannerBinder != null) {
            bannerBinder.release();
            bannerBinder = null;
        }
    }

    private void loadAdsIfReady() {
        // adContainer is null before Butter Knife binds the view, so a load before onCreateView
        // does nothing.
        if (adContainer == null) return;
        if (bannerBinder == null) {
            bannerBinder = new BannerAdBinder(adContainer);
        }
        bannerBinder.load();
    }


    @Override
    public void onDestroyView() {
        // Releases the ad before the view hierarchy is torn down; the later call in onDestroy then
        // finds a null binder and does nothing.
        releaseAds();
        super.onDestroyView();
    }

    public void SetTabSelect() {
        // Extra values 1 to 6 map to pages 0 to 5, for example 3 selects page 2 (indoor cycling in
        // names); -1, the default, or any other value keeps the current page. getActivity() must
        // be non-null here.
        int select_id=getActivity().getIntent().getIntExtra("type_id",-1);
        Log.e("select_id",""+select_id);
        if (select_id !=-1){
            switch (select_id){
                case 1:
                    viewPager.setCurrentItem(0);
                    break;
                case 2:
                    viewPager.setCurrentItem(1);
                    break;
                case 3:
                    viewPager.setCurrentItem(2);
                    break;
                case 4:
                    viewPager.setCurrentItem(3);
                    break;
                case 5:
                    viewPager.setCurrentItem(4);
                    break;
                case 6:
                    viewPager.setCurrentItem(5);
                    break;
            }
        }
    }

    /**
     * Reads the tab strip from a private field whose name depends on SDK 28 and up. Each tab gets
     * its text width and the given left and right margins, which are applied as pixels with no
     * conversion.
     */
    public static void setIndicator (TabLayout tabs, int leftDip, int rightDip) {
        try {
    Field tabStrip;
    if (Build.VERSION.SDK_INT >= 28) {
        tabStrip = tabs.getClass().getDeclaredField("slidingTabIndicator");
    } else {
        tabStrip = tabs.getClass().getDeclaredField("mTabStrip");
    }

    tabStrip.setAccessible(true);
    LinearLayout llTab = (LinearLayout)tabStrip.get(tabs);



    for(int i = 0; i < llTab.getChildCount(); ++i) {
        View child = llTab.getChildAt(i);
        Field mTextViewField;
        if (Build.VERSION.SDK_INT >= 28) {
            mTextViewField = child.getClass().getDeclaredField("textView");
        } else {
            mTextViewField = tabs.getClass().getDeclaredField("mTextView");
        }

        mTextViewField.setAccessible(true);
        TextView mTextView = (TextView)mTextViewField.get(child);
        // Padding is cleared so the tab's width matches its text width exactly.
        child.setPadding(0, 0, 0, 0);
        int width = mTextView.getWidth();
        // A width of 0 means the text view has not been laid out yet; measure(0, 0) uses
        // UNSPECIFIED specs and yields its natural size.
        if (width == 0) {
            mTextView.measure(0, 0);
            width = mTextView.getMeasuredWidth();
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)child.getLayoutParams();
        params.width = width;
        params.leftMargin = leftDip;
        params.rightMargin = rightDip;
        child.setLayoutParams(params);
        child.invalidate();
    }
    } catch (NoSuchFieldException e) {
        e.printStackTrace();
    } catch (IllegalAccessException e) {
        e.printStackTrace();
    }

}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A second call after onDestroyView is harmless because bannerBinder is already null.
        releaseAds();
    }
}
