package com.hl.deeniyat.qazaeumri;

import android.app.Application;

import com.hl.deeniyat.qazaeumri.util.Common;

/**
 * Hands the application context to Common, whose static calls take none.
 */
public class QazaeUmriApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any activity starts, so Common's static calls have a context.
        Common.init(this);
    }
}
