/*
 * Shows the signed-in user's name and picture, read from the local SQLite user record, above a
 * list of settings rows. The notification switch mirrors a flag kept in SessionManager and writes
 * it back on every toggle. The other rows open account editing, feedback, help or a shared terms
 * and privacy screen, start a rating dialog, or log out through SessionManager. The toolbar's
 * close icon finishes the activity through onOptionsItemSelected.
 */
package com.evtato.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evtato.R;
import com.evtato.db.SQLiteFetcher;
import com.evtato.entity.ELUser;
import com.evtato.util.AppController;
import com.evtato.util.SessionManager;

@SuppressWarnings("CanBeFinal")
public class ActivitySettings extends AppCompatActivity {

    private static final String TAG = ActivitySettings.class.getSimpleName();
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    // Instance Variable(s)
    private Activity activity;
    private Context context;
    private SQLiteFetcher fetcher;
    private ELUser user;
    private SessionManager sessionManager;
    private Toolbar toolbar;
    private ImageView ivProfilePicture;
    private TextView tvName, tvMyAccount, tvPrivacyPolicy, tvTermsOfUse, tvFeedback, tvLogout, tvVersion, tvRate, tvHelp;
    private SwitchCompat scNotifications;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_settings);

        activity = this;
        context = this;
        fetcher = new SQLiteFetcher(context);
        sessionManager = new SessionManager(context);
        // The user is read once, in onCreate, so the name and picture shown do not refresh when
        // the user comes back to this screen.
        user = fetcher.getUserInfo();
        toolbar = findViewById(R.id.toolbar);
        ivProfilePicture = findViewById(R.id.ivProfilePicture);
        scNotifications = findViewById(R.id.scNotifications);
        tvName = findViewById(R.id.tvName);
        tvMyAccount = findViewById(R.id.tvMyAccount);
        tvPrivacyPolicy = findViewById(R.id.tvPrivacyPolicy);
        tvTermsOfUse = findViewById(R.id.tvTermsOfUse);
        tvFeedback = findViewById(R.id.tvFeedback);
        tvLogout = findViewById(R.id.tvLogout);
        tvVersion = findViewById(R.id.tvVersion);
        tvRate = findViewById(R.id.tvRate);
        tvHelp = findViewById(R.id.tvHelp);


        setToolbar();

        tvName.setText(user.getName());
        // Shows the placeholder icon until the picture loads. dontAnimate skips the crossfade, and
        // DiskCacheStrategy.RESULT caches the transformed image rather than the source.
        Glide.with(activity)
                .load(user.getPicServerUrl())
                .placeholder(ContextCompat.getDrawable(activity, R.drawable.ic_account_circle_theme))
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(ivProfilePicture);


        // The switch is set before its listener is attached, so this initial setChecked does not
        // write the flag back to the session.
        if (sessionManager.getNotificationFlag()){
            scNotifications.setChecked(true);
        }else {
            scNotifications.setChecked(false);
        }

        // Each toggle stores the new state at once; there is no separate save step.
        scNotifications.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked){
                    sessionManager.setNotificationFlag(true);
                }else {
                    sessionManager.setNotificationFlag(false);
                }

            }
        });

        // Setting Build Version Number
        String buildVersion = "Build Version 5.5.0";
        // The text is a fixed literal, not read from the package info, so it changes only when
        // this string is edited.
        tvVersion.setText(buildVersion);

        tvMyAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActivityEditProfile.class);
                startActivity(intent);
            }
        });

        tvFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActivityFeedback.class);
                startActivity(intent);
            }
        });

        tvTermsOfUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The terms and privacy rows open the same activity; only the string in the "Type"
                // extra tells the two requests apart.
                Intent intent = new Intent(context, ActivityTCPrivacyPolicy.class);
                Bundle type = new Bundle();
                type.putString("Type", "Terms Of Use");
                intent.putExtras(type);
                startActivity(intent);
            }
        });

        tvPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActivityTCPrivacyPolicy.class);
                Bundle type = new Bundle();
                type.putString("Type", "Privacy Policy");
                intent.putExtras(type);
                startActivity(intent);
            }
        });

        tvHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActivityHelp.class);
                startActivity(intent);
            }
        });

        tvRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancelable, so tapping outside the dialog or pressing Back closes it with no
                // action.
                AlertDialog.Builder feedbackDialog = new AlertDialog.Builder(activity);
                feedbackDialog.setCancelable(true);

                // Inflated with a null root because the dialog supplies the parent view through
                // setView.
                View feedbackView = activity.getLayoutInflater().inflate(R.layout.feedback_dialog_layout, null);
                feedbackDialog.setView(feedbackView);

                final ImageView imgDislike = feedbackView.findViewById(R.id.imgDislike);
                final ImageView imgLike = feedbackView.findViewById(R.id.imgLike);
                TextView tvDescription = feedbackView.findViewById(R.id.tvDescription);

                // Created and shown before the icon listeners are set; no tap can be handled
                // before this click handler returns.
                final AlertDialog dialog = feedbackDialog.create();
                dialog.show();

                imgDislike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dislike icon leads to the in-app feedback screen, the same one the
                        // Feedback row opens.
                        dialog.dismiss();
                        Intent intent = new Intent(context, ActivityFeedback.class);
                        startActivity(intent);
                    }
                });

                imgLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                        String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                        try {
                            // Tries the market: scheme first. If no installed app handles it,
                            // ActivityNotFoundException triggers a fallback to the Play Store web
                            // page for the same package.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }

                    }
                });

            }

        });

        tvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout is delegated entirely to SessionManager, which is given this activity.
                sessionManager.logout(activity);
            }
        });

    } // End of onCreate() function of class ActivitySettings


    // Function to set up Toolbar
    private void setToolbar() {
        // Setting toolbar as the ActionBar with setSupportActionBar() call
        setSupportActionBar(toolbar);

        // Display icon in the toolbar
        toolbar.setNavigationIcon(R.drawable.ic_close_dark);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setTitle("Settings");
    }

    // Function to handle functionality of Container Layout's Header Buttons
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Once the toolbar is the support action bar, taps on its navigation (close) icon
            // arrive as android.R.id.home, and they simply close this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests tagged with TAG are cancelled and Glide's in-memory cache is cleared when the
        // screen is destroyed.
        AppController.getInstance().cancelPendingRequests(TAG);
        Glide.get(context).clearMemory();
    }

}
