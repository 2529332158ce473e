/*
 * Switches an abstract screen among four visual states (loading, success, fail and empty) by
 * showing and hiding layouts that initView looks up. Subclasses supply the content area through
 * showContentView and the actual load through refreshData. beginRefreshData, which the retry
 * button also calls, shows the loading state and then calls refreshData. The subclass must call
 * initView after its layout is set and before updateView, setOnClickListener or beginRefreshData,
 * because those methods dereference the fields initView fills.
 */
package com.bridador.tab.ui.user;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridador.tab.R;

public abstract class LoadingActivity extends BaseActivity {

    private static final String TAG = "LoadingActivity";

    /**
     * mLoadingLayout is visible in the loading, fail and empty states and is hidden only on
     * success.
     */
    protected LinearLayout mLoadingLayout;
    protected LinearLayout mRefreshingLayout;
    protected LinearLayout mErrorLayout;
    protected LinearLayout mEmptyLayout;
    private TextView mEmptyMsgView;

    protected Button mRetryBtn;
    protected Button mGoAndSeeBtn;

    /**
     * These are the only values updateView acts on; any other value is just logged as an error.
     */
    protected static final int VIEW_STATE_LOADING = 1;
    protected static final int VIEW_STATE_LOADING_SUCCESS = 2;
    protected static final int VIEW_STATE_LOADING_FAIL = 3;
    protected static final int VIEW_STATE_LOADING_EMPTY = 4;

    /**
     * This stays null until setOnClickListener is called, and go-and-see clicks are ignored while
     * it is null.
     */
    private OnClickListener mOnClickListener;

    public interface OnClickListener {
        void onGoAndSeeClicked();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * updateView passes View.VISIBLE here on success and View.GONE in the loading, fail and empty
     * states.
     */
    protected abstract void showContentView(int visibility);

    protected abstract void refreshData();

    protected abstract void initData();

    /**
     * Every id looked up here must exist in the subclass layout, or the setOnClickListener calls
     * below fail on a null button.
     */
    protected void initView() {
        mLoadingLayout = findViewById(R.id.loading_layout);
        mRefreshingLayout = findViewById(R.id.refreshing_layout);
        mErrorLayout = findViewById(R.id.error_layout);
        mEmptyLayout = findViewById(R.id.empty_layout);
        mEmptyMsgView = findViewById(R.id.empty_msg);

        mRetryBtn = findViewById(R.id.error_retry_btn);

        mGoAndSeeBtn = findViewById(R.id.go_and_see_btn);

        mRetryBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                beginRefreshData();
            }
        });
        mGoAndSeeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onGoAndSeeClicked();
                }
            }
        });
    }

    /**
     * Registering a listener is what makes the go-and-see button visible, so initView must have
     * run first. Passing null still shows the button, but its clicks then do nothing.
     */
    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
        mGoAndSeeBtn.setVisibility(View.VISIBLE);
    }

    protected void updateView(int viewState) {
        Log.d(TAG, "updateView, state=" + viewState);
        switch (viewState) {
            case VIEW_STATE_LOADING: {
                mLoadingLayout.setVisibility(View.VISIBLE);
                showContentView(View.GONE);
                mRefreshingLayout.setVisibility(View.VISIBLE);
                mErrorLayout.setVisibility(View.GONE);
                mEmptyLayout.setVisibility(View.GONE);
                break;
            }
            // Success touches only the outer layout and the content, so the refreshing, error and
            // empty layouts keep whatever visibility they had until the next loading, fail or
            // empty call sets all three again.
            case VIEW_STATE_LOADING_SUCCESS: {
                mLoadingLayout.setVisibility(View.GONE);
                showContentView(View.VISIBLE);
                break;
            }
            case VIEW_STATE_LOADING_FAIL: {
                mLoadingLayout.setVisibility(View.VISIBLE);
                showContentView(View.GONE);
                mRefreshingLayout.setVisibility(View.GONE);
                mErrorLayout.setVisibility(View.VISIBLE);
                mEmptyLayout.setVisibility(View.GONE);
                break;
            }
            case VIEW_STATE_LOADING_EMPTY: {
                mLoadingLayout.setVisibility(View.VISIBLE);
                showContentView(View.GONE);
                mRefreshingLayout.setVisibility(View.GONE);
                mErrorLayout.setVisibility(View.GONE);
                mEmptyLayout.setVisibility(View.VISIBLE);
                // The text is refreshed on every empty transition, so an overridden getEmptyMsg is
                // read each time.
                updateEmptyMsg();
                break;
            }
            default: {
                Log.e(TAG, "updateView, unsupport type, state=" + viewState);
                break;
            }
        }
    }

    protected void updateEmptyMsg() {
        mEmptyMsgView.setText(getEmptyMsg());
    }

    /**
     * This is the default empty text. mContext comes from BaseActivity.
     */
    protected String getEmptyMsg() {
        return mContext.getString(R.string.base_include_empty);
    }


    /**
     * Nothing here leaves the loading state, so refreshData must end by calling updateView with
     * success, fail or empty.
     */
    protected void beginRefreshData() {
        updateView(VIEW_STATE_LOADING);
        refreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
