/*
 * Lists joined-alert notifications with a description, a date and a user picture. Unread entries
 * show in bold black and read ones in normal light grey. Tapping the close icon calls
 * deleteNotification, which shows that row's progress wheel and sends a GET with the notification
 * ID. On success the adapter does not edit its own list. Instead it calls the fragment's onResume
 * and broadcasts "NOTIFICATION_FRAGMENT_REFRESH". reload swaps in a whole new list and redraws
 * every row.
 */
package com.evtato.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.evtato.R;
import com.evtato.entity.ELNotification;
import com.evtato.fragment.FragmentNotificationsJoinedAlert;
import com.evtato.util.ApiFunctions;
import com.evtato.util.AppController;
import com.evtato.util.Connectivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AdapterNotificationsJoinedAlert extends RecyclerView.Adapter<AdapterNotificationsJoinedAlert.MyViewHolder> {

    String TAG = AdapterNotificationsJoinedAlert.class.getSimpleName();
    private ArrayList<ELNotification> list;
    private Context context;
    private FragmentNotificationsJoinedAlert fragment;

    public AdapterNotificationsJoinedAlert(Context context, ArrayList<ELNotification> list, FragmentNotificationsJoinedAlert fragment) {
        this.context = context;
        this.list = list;
        this.fragment = fragment;
    }

    /**
     * The adapter keeps the caller's list reference, not a copy. Without a diff it can only signal
     * a full data change.
     */
    public void reload(ArrayList<ELNotification> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notifications_joined_alert, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final ELNotification item = list.get(position);
        holder.tvDescription.setText(item.getDescription());
        holder.tvTimestamp.setText(item.getNotificationDate());

        // Both branches set typeface and colour, since a recycled holder keeps the previous row's
        // style.
        if (item.getRead()) {
            holder.tvDescription.setTypeface(null, Typeface.NORMAL);
            holder.tvDescription.setTextColor(ContextCompat.getColor(context, R.color.lightGrey));
        } else {
            holder.tvDescription.setTypeface(null, Typeface.BOLD);
            holder.tvDescription.setTextColor(ContextCompat.getColor(context, R.color.black));
        }

        // With no picture URL, the pending Glide load is cleared so a late result cannot replace
        // the default icon.
        if (item.getUserPicUrl() != null){
            Glide.with(context)
                    .load(item.getUserPicUrl())
                    .dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .error(R.drawable.ic_account_circle)
                    .into(holder.ivProfilePicture);
        } else {
            Glide.clear(holder.ivProfilePicture);
            holder.ivProfilePicture.setImageResource(R.drawable.ic_account_circle);
        }

        holder.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ID and the progress wheel are those captured for this row at bind time.
                deleteNotification(item.getNotificationID(), holder.progressWheel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvDescription, tvTimestamp;
        ImageView ivProfilePicture, ivClose;
        LinearLayout llNotificationContent;
        ProgressWheel progressWheel;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvDescription = (TextView) itemView.findViewById(R.id.tvDescription);
            tvTimestamp = (TextView) itemView.findViewById(R.id.tvTimestamp);
            ivProfilePicture = (ImageView) itemView.findViewById(R.id.ivProfilePicture);
            ivClose = (ImageView) itemView.findViewById(R.id.ivClose);
            llNotificationContent = (LinearLayout) itemView.findViewById(R.id.llNotificationContent);
            progressWheel = (ProgressWheel) itemView.findViewById(R.id.progressWheel);
        }
    }

    /**
     * Sends the delete request and triggers a refresh on success. When offline it only shows a
     * toast.
     */
    private void deleteNotification(String id, final ProgressWheel progress) {

        try {
            if (Connectivity.isConnected(context)) {
                progress.setVisibility(View.VISIBLE);
                // The ID is appended to the base URL as a query parameter.
                String url = ApiFunctions.DeleteNotificationURL + "&NotificationID=" + id;
                StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // The response body is not inspected; any successful HTTP reply
                                // triggers the fragment refresh and the broadcast.
                                fragment.onResume();
                                Intent intent = new Intent("NOTIFICATION_FRAGMENT_REFRESH");
                                context.sendBroadcast(intent);
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On failure the wheel is hidden again and the row stays in the list.
                        progress.setVisibility(View.GONE);
                        Toast.makeText(context, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        // Volley only sends getParams as a body for POST or PUT, so this empty map
                        // adds nothing to the GET.
                        return new HashMap<>();
                    }
                };
                AppController.getInstance().addToRequestQueue(stringRequest, TAG);
            } else {
                Toast.makeText(context, "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // An exception while building or queueing the request is only printed, with no change
            // to the UI.
            e.printStackTrace();
        }
    }
}
