/*
 * Presents the user's notifications as two pages, the home list at index 0 and the inbox at index
 * 1, in a ViewPager whose TabLayout tabs are custom views supplied by AdapterViewPagerFragment.
 * onCreate first configures the toolbar, then creates the adapter and pages in setViewPager, and
 * only then calls setTabLayout, which needs that adapter for both the tab count and the tab views.
 * Page changes go through the listener to setSelection, which recolours the new and previous tabs
 * using lastPage. A Redirect extra may switch to the inbox at startup, and onDestroy cancels this
 * screen's tagged requests and frees Glide's memory cache.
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
import com.evtato.fragment.FragmentNotificationsUser;
import com.evtato.fragment.FragmentNotificationsUserInbox;
import com.evtato.util.AppController;
import com.evtato.util.Constants;

public class ActivityNotificationsUser extends AppCompatActivity {

    private final static String TAG = ActivityNotificationsUser.class.getSimpleName();

    private Activity activity;
    private Context context;
    private Toolbar toolbar;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private AdapterViewPagerFragment adapterViewPagerFragment;

    /**
     * Holds the previous page index so setSelection can find the tab to unselect; it is updated
     * only after that restyling.
     */
    private int lastPage = 0;
    private String Redirect = "";

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications_user);

        activity = this;
        context = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        setToolbar();

        setViewPager();

        setTabLayout();

        // Handled last so that a jump to the inbox page triggers onPageSelected and restyles the
        // tabs; the comparison ignores case, and any other Redirect value stays on the home page,
        // which already has the selected tab look.
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("Redirect")) {
                Redirect = extras.getString("Redirect");

                if (Redirect.equalsIgnoreCase(Constants.NOTIFICATION_TYPE_HOME)) {
                    viewPager.setCurrentItem(0);
                }

                if (Redirect.equalsIgnoreCase(Constants.NOTIFICATION_TYPE_INBOX)) {
                    viewPager.setCurrentItem(1);
                }
            }
        }
    }

    private void setToolbar() {
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_close_dark);

        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setTitle("Notifications");
    }

    private void setTabLayout() {
        tabLayout.setupWithViewPager(viewPager);

        // Each tab created by setupWithViewPager gets the adapter's custom view for its index; the
        // first starts with selected_left and the other with unselected_right, so the styling
        // matches the pager starting at page 0.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(adapterViewPagerFragment.setNotificationsUserTabView(i));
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

        // The call order sets the indices: the home list is page 0 and the inbox is page 1, which
        // the Redirect checks and setSelection depend on; titles are empty since each tab is
        // replaced by a custom view.
        adapterViewPagerFragment.addFragment(new FragmentNotificationsUser(), "");

        adapterViewPagerFragment.addFragment(new FragmentNotificationsUserInbox(), "");

        viewPager.setAdapter(adapterViewPagerFragment);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // setSelection must see the old lastPage, so lastPage is overwritten only after it
                // returns.
                setSelection(position);
                lastPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
    }

    /**
     * Turns the chosen tab to its side's selected background with white title text, and the prior
     * tab to the opposite side's unselected background with black text. For example, going from 0
     * to 1 makes tab 1 selected_right and tab 0 unselected_left; going from 1 to 0 makes tab 0
     * selected_left and tab 1 unselected_right. The left and right drawables fit only the two tabs
     * set up here.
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

        // Hands TAG to AppController.cancelPendingRequests, then empties Glide's memory cache on
        // the main thread, where clearMemory has to be called.
        AppController.getInstance().cancelPendingRequests(TAG);
        Glide.get(context).clearMemory();
    }

}
