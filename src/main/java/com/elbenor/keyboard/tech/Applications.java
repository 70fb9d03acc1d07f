/*
 * Extends the multidex application, installs multidex when the base context is attached, and
 * initializes the messaging service when the application is created.
 */
package com.elbenor.keyboard.tech;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.notifications.firebase.services.MessagingService;

public final class Applications extends MultiDexApplication {
    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MessagingService.Companion.initialize(this);
    }
}
