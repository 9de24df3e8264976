/*
 * Shows one notification's description, date, optional image and optional action button, all taken
 * from string extras of the launching Intent. onCreate binds the views, sets up the toolbar
 * through setToolbar, then handles each extra key on its own, so a missing key leaves that view as
 * the layout defines it. The action button opens its link in whatever app handles ACTION_VIEW. The
 * toolbar's close icon finishes the activity through onOptionsItemSelected.
 */
package com.evtato.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evtato.R;

public class ActivityNotificationDetails extends AppCompatActivity{

    private static final String TAG = "ActivityNotificationDet";

    private Context context;
    private Toolbar toolbar;
    private TextView tvNotificationDescription, tvNotificationDate;
    private ImageView imgNotification;
    private Button btnRedirect;

    static {
        // Lets vector drawables referenced from resources load through AppCompat on older platform
        // versions; it runs once when the class is loaded, before any instance exists.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_details);

        context = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvNotificationDescription = (TextView) findViewById(R.id.tvNotificationDescription);
        tvNotificationDate = (TextView) findViewById(R.id.tvNotificationDate);
        imgNotification = (ImageView) findViewById(R.id.imgNotification);
        btnRedirect = (Button) findViewById(R.id.btnRedirect);

        setToolbar();

        // Declared final so the click listener below can read ActionURL at tap time rather than
        // now; if the Intent carries no extras at all, every view keeps its layout state.
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("Description")) {
                tvNotificationDescription.setText(extras.getString("Description"));
            }
            if (extras.containsKey("Date")) {
                tvNotificationDate.setText(extras.getString("Date"));
            }
            if (extras.containsKey("ImageUrl")){
                String imageURL = extras.getString("ImageUrl");
                // The image shows only for a non-null URL with at least one non-whitespace
                // character: a value of three spaces trims to length 0 and hides the view, while
                // any other text makes it visible and has Glide load it without a fade-in.
                if(imageURL != null){
                    if(imageURL.toString().trim().length() > 0){
                        imgNotification.setVisibility(View.VISIBLE);
                        Glide.with(context).load(imageURL).dontAnimate().into(imgNotification);
                    }else{
                        imgNotification.setVisibility(View.GONE);
                    }

                }else{
                    imgNotification.setVisibility(View.GONE);
                }
            }
            if (extras.containsKey("ActionText")){
                String actionText = extras.getString("ActionText");

                if(extras.getString("ActionText") != null){

                    // An empty action text hides the button; a non-empty one shows it with that
                    // text, but it only gets a click handler when an ActionURL extra is also
                    // present.
                    if(actionText.isEmpty()){
                        btnRedirect.setVisibility(View.GONE);
                    }else{
                        btnRedirect.setVisibility(View.VISIBLE);
                        btnRedirect.setText(extras.getString("ActionText"));

                        if (extras.containsKey("ActionURL")){
                            btnRedirect.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Any exception while parsing or launching, such as no
                                    // installed app being able to open the URI, is caught and
                                    // printed, so such a tap does not crash the screen.
                                    try{
                                        String ActionUrl = extras.getString("ActionURL");
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ActionUrl));
                                        startActivity(browserIntent);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            });

                        }

                    }
                }
            }
        }


    }
    private void setToolbar() {
        setSupportActionBar(toolbar);

        // Tapping this navigation icon raises android.R.id.home, which onOptionsItemSelected turns
        // into finish().
        toolbar.setNavigationIcon(R.drawable.ic_close_dark);

        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setTitle("Notifications");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
