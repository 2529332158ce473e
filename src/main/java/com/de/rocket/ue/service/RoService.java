/*
 * Base service that passes its base context through LocaleHelper.wrap before attaching it, so
 * subclasses use the wrapped context.
 */
package com.de.rocket.ue.service;

import android.app.Service;
import android.content.Context;

import com.de.rocket.activity.LocaleHelper;

public abstract class RoService extends Service {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }
}
