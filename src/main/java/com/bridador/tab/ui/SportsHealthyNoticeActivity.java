package com.bridador.tab.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.bridador.tab.R;

/**
 * About → the sports and health notice: a page of text.
 */
public class SportsHealthyNoticeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.foundation_text_page);
        setTitle(R.string.foundation_sports_health_notice);
        ((TextView) findViewById(R.id.foundation_page_text)).setText(R.string.foundation_sports_health_notice_text);
    }
}
