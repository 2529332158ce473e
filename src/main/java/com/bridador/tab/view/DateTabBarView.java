/*
 * A four-tab bar inflated from a layout, where a click on the day, week, month or year cell
 * selects that cell. Each click maps the clicked view's id to an index from 0 to 3 and passes it
 * to refreshView. refreshView recolors the four labels, shows only the matching bottom indicator,
 * and then reports the index to the registered listener. The label and indicator arrays share that
 * index order, so index 0 pairs text_day with bottom_day. The initial selection of 0 happens
 * inside init, before any listener can be set, so that first refresh notifies no one.
 */
package com.bridador.tab.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridador.tab.R;

/**
 * 日期栏
 */
public class DateTabBarView extends RelativeLayout implements View.OnClickListener{
    /**
     * Kept from the constructor and used only to obtain the inflater.
     */
    private Context mContext;
    /**
     * Labels in day, week, month, year order; refreshView indexes this array directly.
     */
    private TextView[] mTextViews;
    /**
     * Selection indicators, in the same order as mTextViews.
     */
    private View[] mBottomViews;
    /**
     * Null until setOnTabClickListener is called; refreshView skips the callback while it is null.
     */
    private OnTabClickListener mOnTabClickListener;

    public DateTabBarView(Context context) {
        super(context);
        init(context);
    }

    public DateTabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DateTabBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Attaching the layout to this view makes its cells children of the bar, which is why the
        // findViewById calls below can find them.
        LayoutInflater.from(mContext).inflate(R.layout.widget_date_tabbar, this);
        // The click targets are the bar_* containers rather than the labels, and onClick tells
        // them apart by id.
        findViewById(R.id.bar_day).setOnClickListener(this);
        findViewById(R.id.bar_week).setOnClickListener(this);
        findViewById(R.id.bar_month).setOnClickListener(this);
        findViewById(R.id.bar_year).setOnClickListener(this);

        // 实例化TextView
        mTextViews = new TextView[4];
        mTextViews[0] = (TextView)findViewById(R.id.text_day);
        mTextViews[1] = (TextView)findViewById(R.id.text_week);
        mTextViews[2] = (TextView)findViewById(R.id.text_month);
        mTextViews[3] = (TextView)findViewById(R.id.text_year);

        // 实例化底部view
        mBottomViews = new View[4];
        mBottomViews[0] = findViewById(R.id.bottom_day);
        mBottomViews[1] = findViewById(R.id.bottom_week);
        mBottomViews[2] = findViewById(R.id.bottom_month);
        mBottomViews[3] = findViewById(R.id.bottom_year);

        // 默认选中0
        refreshView(0);
    }

    /**
     * Setting the listener does not report the current selection; the listener hears only later
     * clicks.
     */
    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.mOnTabClickListener = onTabClickListener;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any view other than the four cells match no branch and cause no refresh.
        if (v.getId() == R.id.bar_day) {
            refreshView(0);
        } else if (v.getId() == R.id.bar_week) {
            refreshView(1);
        } else if (v.getId() == R.id.bar_month) {
            refreshView(2);
        } else if (v.getId() == R.id.bar_year) {
            refreshView(3);
        }
    }

    /**
     * For index 2, text_month gets main_color_text, the other three labels turn white, and only
     * bottom_month stays visible. An index outside 0 to 3 changes nothing on screen but is still
     * passed to the listener.
     */
    private void refreshView(int index) {
        if (index == 0) {
            mTextViews[0].setTextColor(getResources().getColor(R.color.main_color_text));
            mTextViews[1].setTextColor(getResources().getColor(R.color.white));
            mTextViews[2].setTextColor(getResources().getColor(R.color.white));
            mTextViews[3].setTextColor(getResources().getColor(R.color.white));

            mBottomViews[0].setVisibility(VISIBLE);
            mBottomViews[1].setVisibility(INVISIBLE);
            mBottomViews[2].setVisibility(INVISIBLE);
            mBottomViews[3].setVisibility(INVISIBLE);
        } else if (index == 1) {
            mTextViews[0].setTextColor(getResources().getColor(R.color.white));
            mTextViews[1].setTextColor(getResources().getColor(R.color.main_color_text));
            mTextViews[2].setTextColor(getResources().getColor(R.color.white));
            mTextViews[3].setTextColor(getResources().getColor(R.color.white));

            mBottomViews[0].setVisibility(INVISIBLE);
            mBottomViews[1].setVisibility(VISIBLE);
            mBottomViews[2].setVisibility(INVISIBLE);
            mBottomViews[3].setVisibility(INVISIBLE);
        } else if (index == 2) {
            mTextViews[0].setTextColor(getResources().getColor(R.color.white));
            mTextViews[1].setTextColor(getResources().getColor(R.color.white));
            mTextViews[2].setTextColor(getResources().getColor(R.color.main_color_text));
            mTextViews[3].setTextColor(getResources().getColor(R.color.white));

            mBottomViews[0].setVisibility(INVISIBLE);
            mBottomViews[1].setVisibility(INVISIBLE);
            mBottomViews[2].setVisibility(VISIBLE);
            mBottomViews[3].setVisibility(INVISIBLE);
        } else if (index == 3) {
            mTextViews[0].setTextColor(getResources().getColor(R.color.white));
            mTextViews[1].setTextColor(getResources().getColor(R.color.white));
            mTextViews[2].setTextColor(getResources().getColor(R.color.white));
            mTextViews[3].setTextColor(getResources().getColor(R.color.main_color_text));

            mBottomViews[0].setVisibility(INVISIBLE);
            mBottomViews[1].setVisibility(INVISIBLE);
            mBottomViews[2].setVisibility(INVISIBLE);
            mBottomViews[3].setVisibility(VISIBLE);
        }

        // Runs after the visual update, so the new selection is already applied when the listener
        // is called; it also fires when the selected tab is clicked again.
        if (mOnTabClickListener != null) {
            mOnTabClickListener.onTabClick(index);
        }
    }

    /**
     * Receives the selected index, from 0 for day through 3 for year.
     */
    public interface OnTabClickListener {
        void onTabClick(int index);
    }
}
