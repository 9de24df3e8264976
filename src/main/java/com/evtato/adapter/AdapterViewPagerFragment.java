package com.evtato.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evtato.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for making view pager for fragment in which multiple fragment array and its title array are
 * passed from the activity and make pager for it.
 */
public class AdapterViewPagerFragment extends FragmentStatePagerAdapter {

    /**
     * The two lists are parallel: title i belongs to fragment i. addFragment is the only method
     * that appends, and it always adds to both, so they stay the same length.
     */
    private final List<Fragment> listFragment = new ArrayList<>();
    private final List<String> listFragmentTitle = new ArrayList<>();
    /**
     * The Context.
     */
    Context context;

    /**
     * Instantiates a new Adapter view pager fragment.
     *
     * @param fm      the fm
     * @param context the context
     */
    public AdapterViewPagerFragment(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentStatePagerAdapter may destroy a page and call getItem again for it later. This
        // returns the same instance held in the list.
        return listFragment.get(position);
    }

    @Override
    public int getCount() {
        return listFragment.size();
    }

    /**
     * Add fragment.
     *
     * @param fragment the fragment
     * @param title    the title
     */
    public void addFragment(Fragment fragment, String title) {
        listFragment.add(fragment);
        listFragmentTitle.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return listFragmentTitle.get(position);
    }


    /**
     * Set tab view
     */
    public View setDashboardTabView(int position) {
        // Tab 0 starts white to match the initial selection, and every other tab uses the
        // unselected colour. The colours are fixed at creation, so the caller must recolour on
        // selection changes.
        View viewInner = LayoutInflater.from(context).inflate(R.layout.custom_tab_dashboard, null);
        TextView tabTitle = (TextView) viewInner.findViewById(R.id.tvTitle);
        tabTitle.setText(listFragmentTitle.get(position));
        if (position == 0) {
            tabTitle.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            tabTitle.setTextColor(context.getResources().getColor(R.color.tabUnselected));
        }
        return viewInner;
    }

    /**
     * Set tab view in notification
     */
    public View setNotificationsUserTabView(int position) {
        View viewInner = LayoutInflater.from(context).inflate(R.layout.custom_tab_notifications, null);
        TextView tabTitle = (TextView) viewInner.findViewById(R.id.tvTitle);

        // The titles are hard-coded: position 0 is "Updates" and every other position is "Inbox".
        // listFragmentTitle is not consulted here.
        if (position == 0) {
            tabTitle.setTextColor(context.getResources().getColor(R.color.white));
            tabTitle.setText("Updates");
        } else {
            tabTitle.setTextColor(context.getResources().getColor(R.color.black));
            tabTitle.setText("Inbox");
        }
        return viewInner;
    }

    /**
     * Set tab view in notification friend request.
     */
    public View setNotificationsFriendRequestTabView(int position) {
        View viewInner = LayoutInflater.from(context).inflate(R.layout.custom_tab_notifications, null);
        TextView tabTitle = (TextView) viewInner.findViewById(R.id.tvTitle);

        // Position 0 is "Member Requests" and every other position is "Joined Alert", independent
        // of listFragmentTitle.
        if (position == 0) {
            tabTitle.setTextColor(context.getResources().getColor(R.color.white));
            tabTitle.setText("Member Requests");
        } else {
            tabTitle.setTextColor(context.getResources().getColor(R.color.black));
            tabTitle.setText("Joined Alert");
        }
        return viewInner;
    }
}
