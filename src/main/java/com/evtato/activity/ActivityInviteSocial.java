/*
 * Shows the invite screen as four swipeable pages, backed by fragments for message invites, phone
 * contacts, Facebook and Google Plus, with a tab strip kept in step with the pager. onCreate
 * builds the pager first and then ties the tabs to it, because tab icons and tints need the tabs
 * that setupWithViewPager creates. Tabs 1 to 3 show icons tinted with the unselected color that
 * turn white while selected; tab 0 shows only its title. An optional Redirect extra picks the
 * opening page, and the signed-in user's picture is reloaded on each resume.
 */
package com.evtato.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evtato.R;
import com.evtato.adapter.AdapterViewPagerFragment;
import com.evtato.db.SQLiteFetcher;
import com.evtato.entity.ELUser;
import com.evtato.fragment.FragmentInviteViaFacebook;
import com.evtato.fragment.FragmentInviteViaGooglePlus;
import com.evtato.fragment.FragmentInviteViaMessage;
import com.evtato.fragment.FragmentInviteViaPhoneContact;
import com.evtato.util.AppController;

public class ActivityInviteSocial extends AppCompatActivity{
    private static final String TAG = "ActivityInviteSocial";
    private Activity activity;
    private Context context;
    private SQLiteFetcher fetcher;
    private ELUser user;
    private Toolbar toolbar;
    private TextView tvTitle;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private AdapterViewPagerFragment adapterViewPagerFragment;
    private ImageView ivProfilePicture;
    /**
     * Defaults to Invite, so extras without a Redirect key still open page 0.
     */
    private String redirect = "Invite";

    static {AppCompatDelegate.setCompatVectorFromResourcesEnabled(true); }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_social);
        context = this;
        activity = this;
        fetcher = new SQLiteFetcher(context);
        user = fetcher.getUserInfo();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        ivProfilePicture = (ImageView) findViewById(R.id.ivProfilePicture);

        setToolbar();
        setViewPager();
        setTabLayout();

        // Uses the tab selected right after setup, before the Redirect page below is applied.
        invalidateFragmentMenus(tabLayout.getSelectedTabPosition());

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("Redirect")) {
                redirect = extras.getString("Redirect");
            }
            // Invite opens page 0, and Contacts opens page 1, the phone contacts fragment; any
            // other value leaves the pager where it is.
            if ((redirect.equalsIgnoreCase("Invite"))) {
                viewPager.setCurrentItem(0);
            }
            if ((redirect.equalsIgnoreCase("Contacts"))) {
                viewPager.setCurrentItem(1);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume from the user read in onCreate, with the white account icon
        // shown until the image loads.
        Glide.with(activity)
                .load(user.getPicServerUrl())
                .placeholder(ContextCompat.getDrawable(activity, R.drawable.ic_account_circle_white))
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .dontAnimate()
                .into(ivProfilePicture);
    }


    /**
     * Tab 0 gets no icon, so its Invite title stands alone. getTabAt returns null until
     * setupWithViewPager has created the tabs, so this must run after it.
     */
    private void setTabIcons() {
        tabLayout.getTabAt(1).setIcon(R.drawable.ic_phone_receiver_lined);
        tabLayout.getTabAt(2).setIcon(R.drawable.ic_facebook_lined);
        tabLayout.getTabAt(3).setIcon(R.drawable.ic_google_plus_lined);
    }


    private void setViewPager() {
        adapterViewPagerFragment = new AdapterViewPagerFragment(getSupportFragmentManager(), context);
        adapterViewPagerFragment.addFragment(new FragmentInviteViaMessage(), "Invite");
        adapterViewPagerFragment.addFragment(new FragmentInviteViaPhoneContact(), "");
        adapterViewPagerFragment.addFragment(new FragmentInviteViaFacebook(), "");
        adapterViewPagerFragment.addFragment(new FragmentInviteViaGooglePlus(), "");

        viewPager.setAdapter(adapterViewPagerFragment);

        // A limit of 3 with four pages keeps every fragment alive while the user swipes between
        // them.
        viewPager.setOffscreenPageLimit(3);
        // Swipes move the tab indicator, and the tab listener in setTabLayout moves the pager the
        // other way.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    private void setToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setTitle("Invite");
        tvTitle.setText("Invite");
    }

    private void setTabLayout() {
        tabLayout.setupWithViewPager(viewPager);
        setTabIcons();

        tabLayout.getTabAt(1).getIcon().setColorFilter(context.getResources().getColor(R.color.tabUnselected), PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(2).getIcon().setColorFilter(context.getResources().getColor(R.color.tabUnselected), PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(3).getIcon().setColorFilter(context.getResources().getColor(R.color.tabUnselected), PorterDuff.Mode.SRC_IN);

        // The position > 0 checks skip tab 0, which has no icon to tint.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tabLayout.getSelectedTabPosition() > 0) {
                    tab.getIcon().setColorFilter(context.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
                }

                viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getPosition() > 0) {
                    tab.getIcon().setColorFilter(context.getResources().getColor(R.color.tabUnselected), PorterDuff.Mode.SRC_IN);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Gives an options menu only to the fragment at pos and clears it on the others, then asks the
     * activity to rebuild its menu; adapterViewPagerFragment must already be set.
     */
    private void invalidateFragmentMenus(int pos) {
        for (int i = 0; i < adapterViewPagerFragment.getCount(); i++) {
            adapterViewPagerFragment.getItem(i).setHasOptionsMenu(i == pos);
        }

        invalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels Volley requests tagged with this screen's TAG and clears Glide's memory cache.
        AppController.getInstance().cancelPendingRequests(TAG);
        Glide.get(context).clearMemory();
    }
}
