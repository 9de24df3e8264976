/*
 * Builds a list of invite channels and sends the app's share text plus the stored share URL
 * through whichever one is tapped. Text message, email and a generic share are always offered; the
 * WHATSAPP and MESSENGER rows appear only when their apps are found on the device. The list is
 * rebuilt in onCreateView and read by position by both the inner adapter and the click listener,
 * so the two stay in step. Dispatch in invite() matches on the same title strings the rows
 * display.
 */
package com.evtato.fragment;

// Stands in for the missing "Invite" tab of ActivityInviteSocial (send the app invitation through a messaging app).

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtato.R;
import com.evtato.entity.ELInviteViaMessage;
import com.evtato.util.AppController;
import com.evtato.util.CommonMethods;
import com.evtato.util.Constants;
import com.evtato.util.RecyclerViewClickListener;
import com.evtato.util.SessionManager;
import com.evtato.util.Utils;
import com.evtato.util.VerticalSpaceItemDecoration;

import java.util.ArrayList;

public class FragmentInviteViaMessage extends Fragment {
    /**
     * These titles are both the visible row labels and the keys invite() dispatches on, so
     * renaming one changes both.
     */
    private static final String SMS = "Text Message", WHATSAPP = "WhatsApp", MESSENGER = "Messenger", EMAIL = "Email", MORE = "More";
    private Context context;
    private Activity activity;
    private ArrayList<ELInviteViaMessage> list = new ArrayList<>();

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invite_via_message, container, false);
        context = getActivity();
        activity = getActivity();
        RecyclerView rvInviteOptions = (RecyclerView) view.findViewById(R.id.rvInviteOptions);

        // The list field outlives the view when the fragment comes back from the back stack;
        // without clear() the options would be appended a second time.
        list.clear();
        // The order of addOption calls sets the row order: Text Message always first, More always
        // last.
        addOption(SMS, android.R.drawable.sym_action_chat);
        if (isInstalled(Constants.WHATSAPP_PACKAGE_NAME)) {
            addOption(WHATSAPP, R.drawable.ic_phone_receiver_lined);
        }
        if (CommonMethods.isFacebookMessengerInstalled(context)) {
            addOption(MESSENGER, R.drawable.ic_facebook_lined);
        }
        addOption(EMAIL, android.R.drawable.sym_action_email);
        addOption(MORE, android.R.drawable.ic_menu_share);

        rvInviteOptions.setLayoutManager(new LinearLayoutManager(context));
        rvInviteOptions.addItemDecoration(new VerticalSpaceItemDecoration(1, 1, 0, 0));
        rvInviteOptions.setAdapter(new AdapterInviteOptions());
        RecyclerViewClickListener.addTo(rvInviteOptions).setOnItemClickListener(new RecyclerViewClickListener.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                invite(list.get(position).getTitle());
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppController.getInstance().trackScreenView("Message Invite Fragment");
    }

    private void addOption(String title, int icon) {
        ELInviteViaMessage option = new ELInviteViaMessage();
        option.setTitle(title);
        option.setIcon(icon);
        list.add(option);
    }

    private boolean isInstalled(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void invite(String channel) {
        // Built once per tap, before the channel is chosen; the MESSENGER branch does not use it
        // and hands only the activity to its helper.
        String message = Constants.getAppShareText(context) + new SessionManager(context).getString("KEY_SHARE_URL");
        try {
            if (SMS.equals(channel)) {
                // An sms: URI with no number opens a compose screen with no recipient, and
                // sms_body pre-fills the text.
                Intent sms = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
                sms.putExtra("sms_body", message);
                startActivity(sms);
            } else if (WHATSAPP.equals(channel)) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                // setPackage limits the send to that one app; if it was removed after the list was
                // built, startActivity throws ActivityNotFoundException, caught below.
                send.setPackage(Constants.WHATSAPP_PACKAGE_NAME);
                send.putExtra(Intent.EXTRA_TEXT, message);
                startActivity(send);
            } else if (MESSENGER.equals(channel)) {
                CommonMethods.shareOnFacebookMessenger(activity);
            } else if (EMAIL.equals(channel)) {
                // ACTION_SENDTO with a mailto: URI limits handlers to mail apps; subject and body
                // are URI-encoded so spaces, & or ? in the message do not break the query.
                Intent email = new Intent(Intent.ACTION_SENDTO);
                email.setData(Uri.parse("mailto:?subject=" + Uri.encode(Constants.APP_NAME + " Invitation") + "&body=" + Uri.encode(message)));
                startActivity(email);
            } else {
                // Reached for MORE and for any title not matched above.
                Utils.shareThisApp(context, message);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No app found to send the invitation", Toast.LENGTH_SHORT).show();
        }
    }

    private class AdapterInviteOptions extends RecyclerView.Adapter<AdapterInviteOptions.MyViewHolder> {

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView ivIcon;
            TextView tvTitle;

            MyViewHolder(View view) {
                super(view);
                ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
                tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.row_invite_via_message, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.tvTitle.setText(list.get(position).getTitle());
            holder.ivIcon.setImageResource(list.get(position).getIcon());
            // SRC_IN repaints every icon in the primary colour whatever its own colours, so the
            // system and app drawables look alike.
            holder.ivIcon.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
}
