/*
 * Reuses the library scan screen with its own layout and adds a back button that closes the
 * activity.
 */
package com.bridador.tab.ui;

import android.view.View;
import android.widget.ImageButton;

import com.bridador.tab.R;
import com.renvivik.ScanCodeActivity;

public class MyScanActivity extends ScanCodeActivity{

    private ImageButton retrun_btn;

    @Override
    public void initData() {
        super.initData();
        // findViewById returns null if scan_break_btn is not in the current layout, so that id
        // must be present.
        retrun_btn = (ImageButton) findViewById(R.id.scan_break_btn);
        retrun_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_myscan;
    }
}
