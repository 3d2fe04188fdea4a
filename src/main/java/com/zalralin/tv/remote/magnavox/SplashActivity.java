/*
 * Shows the splash layout, then after a 3000 ms delay posted on a Handler opens DiscoveryActivity
 * and asks the application object, cast to DataHolder, to show its app-open ad; this activity is
 * not finished, so it stays on the back stack.
 */
package com.zalralin.tv.remote.magnavox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

    private DataHolder DataHolderAdmob;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The cast only succeeds when the application class is DataHolder; any other application
        // class throws ClassCastException here.
        DataHolderAdmob = (DataHolder) getApplication();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i=new Intent(SplashActivity.this, DiscoveryActivity.class);
                startActivity(i);
                DataHolderAdmob.showAppOpenAd();
            }
        }, 3000);
    }
}
