/*
 * Only runs the base onCreate and sets no content view; SPLASH_TIME holds 2000.
 */
package com.bridador.tab.ui.user;

import android.app.Activity;
import android.os.Bundle;

public class SplashActivity extends Activity {
    private static final int SPLASH_TIME = 2000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
