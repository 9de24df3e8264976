package com.evtato.fragment;

// Stands in for the missing "Joined Alert" tab of ActivityNotificationsMembers (notifications of Type Joined).

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.evtato.adapter.AdapterNotificationsJoinedAlert;
import com.evtato.entity.ELNotification;
import com.evtato.util.Constants;

import java.util.ArrayList;

public class FragmentNotificationsJoinedAlert extends FragmentNotificationsUserInbox {

    @Override
    protected String type() {
        return Constants.NOTIFICATION_TYPE_JOINED;
    }

    @Override
    protected String screenName() {
        return "Joined Alert Notifications Fragment";
    }

    @Override
    protected RecyclerView.Adapter newAdapter(Context context, ArrayList<ELNotification> list) {
        return new AdapterNotificationsJoinedAlert(context, list, this);
    }

    // Rows that are neither an item nor a friend's board open nothing.
    @Override
    protected void openOther(ELNotification notification) {
    }
}
