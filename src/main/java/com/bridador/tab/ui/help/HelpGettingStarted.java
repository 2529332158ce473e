package com.bridador.tab.ui.help;

import android.os.Bundle;
import android.widget.TextView;

import com.bridador.tab.R;
import com.bridador.tab.ui.BaseActivity;

/** Help topic: getting started. */
public class HelpGettingStarted extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_topic);
        setTitle(R.string.help_getting_started);
        ((TextView) findViewById(R.id.help_topic_text)).setText(R.string.help_getting_started_text);
    }
}
