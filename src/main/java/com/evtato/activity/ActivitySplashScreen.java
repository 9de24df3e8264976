/*
 * Chooses the first screen at launch. On a first launch, as reported by IntroductionScreenSession,
 * it waits 2.5 seconds on the splash layout and then opens the introduction. Otherwise it opens
 * the login screen at once, or the dashboard when a stored user has isLoggedIn equal to 1. It
 * finishes itself after starting the next activity, so Back does not return here.
 */
package com.evtato.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatDelegate;

import com.bumptech.glide.Glide;
import com.evtato.R;
import com.evtato.db.SQLiteFetcher;
import com.evtato.entity.ELUser;
import com.evtato.util.AppController;
import com.evtato.util.IntroductionScreenSession;

public class ActivitySplashScreen extends Activity {

    private static final String TAG = ActivitySplashScreen.class.getSimpleName();
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private Context context;
    /** Next screen to open */
    private Intent intent = null;
    private IntroductionScreenSession session;
    private SQLiteFetcher fetcher;
    private final Handler handler = new Handler();
    private ELUser user = new ELUser();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        context = this;
        session = new IntroductionScreenSession(context);
        fetcher = new SQLiteFetcher(context);
        user = fetcher.getUserInfo();


        if (session.isFirstTimeLaunch()){

            intent = new Intent(context, ActivityIntroduction.class);

            /** Start the introduction screen after a delay. */
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    /** Start the next Activity */
                    startActivity(intent);
                    /** Close This Activity */
                    finish();
                }
            }, 2500);

        }else {

            // Login is the default here; a non-null stored user with getIsLoggedIn() equal to 1
            // replaces it with the dashboard, and any other value keeps login.
            intent = !session.isFirstTimeLaunch() ? new Intent(context, ActivityLogin.class) : intent;
            if (user != null){
                intent = (user.getIsLoggedIn()==1) ? new Intent(context, ActivityDashboard.class) : intent;
            }
            startActivity(intent);
            finish();
        }


    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending delayed start, so leaving during the 2.5-second wait does not open the
        // introduction afterwards.
        handler.removeCallbacksAndMessages(null);
        AppController.getInstance().cancelPendingRequests(TAG);
        Glide.get(context).clearMemory();
    }
}
