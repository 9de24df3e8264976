/*
 * Hosts two notification tabs in a ViewPager linked to a TabLayout whose tabs use custom views:
 * friend requests first, joined alerts second. onCreate must build the adapter in setViewPager
 * before calling setTabLayout, because the tab loop reads the tab count produced from that adapter
 * and asks it for each tab view. A page-change listener restyles the newly selected tab and the
 * previously selected one through setSelection, with lastPage holding the prior index. An optional
 * Redirect extra then picks the opening page. onDestroy cancels this screen's pending requests and
 * clears Glide's memory cache.
 */
package com.evtato.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evtato.R;
import com.evtato.adapter.AdapterViewPagerFragment;
import com.evtato.fragment.FragmentNotificationsFriendRequest;
import com.evtato.fragment.FragmentNotificationsJoinedAlert;
import com.evtato.util.AppController;
import com.evtato.util.Constants;

public class ActivityNotificationsMembers extends AppCompatActivity {

    private final static String TAG = ActivityNotificationsMembers.class.getSimpleName();

    private Activity activity;
    private Context context;
    private Toolbar toolbar;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private AdapterViewPagerFragment adapterViewPagerFragment;

    /**
     * Index of the page that was selected before the current one; setSelection reads it to restyle
     * the old tab, and the listener updates it only afterwards.
     */
    private int lastPage = 0;
    private String Redirect = "";

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications_members);

        activity = this;
        context = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        setToolbar();

        setViewPager();

        setTabLayout();

        // Runs after the pager and tabs are wired so that switching to page 1 fires onPageSelected
        // and restyles both tabs; matching is case-insensitive, and a Redirect equal to neither
        // constant leaves page 0, whose tab setTabLayout already marked selected.
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("Redirect")) {
                Redirect = extras.getString("Redirect");

                if (Redirect.equalsIgnoreCase(Constants.NOTIFICATION_TYPE_FRIEND_REQUEST)) {
                    viewPager.setCurrentItem(0);
                }

                if (Redirect.equalsIgnoreCase(Constants.NOTIFICATION_TYPE_JOINED)) {
                    viewPager.setCurrentItem(1);
                }
            }
        }
    }

    private void setToolbar() {
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_close_dark);

        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setTitle("Members Alerts");
    }

    private void setTabLayout() {
        tabLayout.setupWithViewPager(viewPager);

        // Replaces each tab generated by setupWithViewPager with the adapter's custom view for
        // that index; only index 0 starts with the selected background, matching the pager's
        // starting page, so tab 0 gets selected_left and tab 1 gets unselected_right.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(adapterViewPagerFragment.setNotificationsFriendRequestTabView(i));
            if (i == 0) {
                tabLayout.getTabAt(i).getCustomView().setBackgroundResource(R.drawable.notifications_tab_selected_left);
            } else {
                tabLayout.getTabAt(i).getCustomView().setBackgroundResource(R.drawable.notifications_tab_unselected_right);
            }
        }
    }

    private void setViewPager() {
        // setup view pager
        viewPager.setOffscreenPageLimit(1);

        adapterViewPagerFragment = new AdapterViewPagerFragment(getSupportFragmentManager(), context);

        // The order of addFragment calls fixes the page indices: friend requests is 0 and joined
        // alerts is 1, which are the indices the Redirect handling and setSelection use; the
        // titles are empty because setTabLayout replaces each tab with a custom view.
        adapterViewPagerFragment.addFragment(new FragmentNotificationsFriendRequest(), "");

        adapterViewPagerFragment.addFragment(new FragmentNotificationsJoinedAlert(), "");

        viewPager.setAdapter(adapterViewPagerFragment);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Restyles before updating lastPage, since setSelection needs the old index to
                // find the tab to unselect.
                setSelection(position);
                lastPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
    }

    /**
     * Gives the selected tab the selected background for its own side and white title text, and
     * gives the previous tab the unselected background for the other side and black text. Moving
     * from page 0 to 1 sets tab 1 to selected_right and tab 0 to unselected_left; moving back sets
     * tab 0 to selected_left and tab 1 to unselected_right. The side-specific drawables fit only
     * the two-tab layout built here.
     */
    private void setSelection(int position) {
        if (position == 0) {
            tabLayout.getTabAt(position).getCustomView().setBackgroundResource(R.drawable.notifications_tab_selected_left);
            tabLayout.getTabAt(lastPage).getCustomView().setBackgroundResource(R.drawable.notifications_tab_unselected_right);
            ((TextView) tabLayout.getTabAt(position).getCustomView().findViewById(R.id.tvTitle)).setTextColor(context.getResources().getColor(R.color.white));
            ((TextView) tabLayout.getTabAt(lastPage).getCustomView().findViewById(R.id.tvTitle)).setTextColor(context.getResources().getColor(R.color.black));
        } else {
            tabLayout.getTabAt(position).getCustomView().setBackgroundResource(R.drawable.notifications_tab_selected_right);
            tabLayout.getTabAt(lastPage).getCustomView().setBackgroundResource(R.drawable.notifications_tab_unselected_left);
            ((TextView) tabLayout.getTabAt(position).getCustomView().findViewById(R.id.tvTitle)).setTextColor(context.getResources().getColor(R.color.white));
            ((TextView) tabLayout.getTabAt(lastPage).getCustomView().findViewById(R.id.tvTitle)).setTextColor(context.getResources().getColor(R.color.black));
        }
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

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Passes this class's TAG to AppController.cancelPendingRequests, then drops Glide's
        // in-memory image cache; clearMemory has to run on the main thread, which onDestroy does.
        AppController.getInstance().cancelPendingRequests(TAG);
        Glide.get(context).clearMemory();
    }

}
