package com.bridador.tab.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.bridador.tab.R;

/**
 * About → legal information: a page of text.
 */
public class LegalInformationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.foundation_text_page);
        setTitle(R.string.foundation_legal_information);
        ((TextView) findViewById(R.id.foundation_page_text)).setText(R.string.foundation_legal_information_text);
    }
}
