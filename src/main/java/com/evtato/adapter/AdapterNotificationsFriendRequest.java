/*
 * Lists incoming friend requests with the requester's name, the request text and a thumbnail, plus
 * confirm and delete buttons. Either button calls AcceptRejectRequest with the row's connection ID
 * and a flag: "A" for confirm and "R" for delete. That call swaps the buttons for a progress wheel
 * and sends a GET through the app-wide Volley queue. If the response has a positive "success", the
 * row is found again by connection ID and removed through delete. On an error response or a thrown
 * exception the buttons come back.
 */
package com.evtato.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.evtato.entity.ELFriendRequest;
import com.evtato.fragment.FragmentNotificationsFriendRequest;
import com.evtato.util.ApiFunctions;
import com.evtato.util.AppController;
import com.evtato.util.Connectivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdapterNotificationsFriendRequest extends RecyclerView.Adapter<AdapterNotificationsFriendRequest.MyViewHolder> {
    /**
     * Tags this adapter's requests when they are added to the shared queue.
     */
    String TAG = AdapterNotificationsFriendRequest.class.getSimpleName();
    private ArrayList<ELFriendRequest> list;
    private Context context;
    private FragmentNotificationsFriendRequest fragment;

    public AdapterNotificationsFriendRequest(Context context, ArrayList<ELFriendRequest> list, FragmentNotificationsFriendRequest fragment) {
        this.context = context;
        this.list = list;
        this.fragment = fragment;
    }

    /**
     * index must be within the list or ArrayList throws. After the removal notice, the full
     * refresh rebinds every row so the remaining rows pick up their new positions.
     */
    public void delete(int index) {
        list.remove(index);
        notifyItemRemoved(index);
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notifications_friend_request, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final ELFriendRequest friendRequest = list.get(position);
        holder.tvDescription.setText(friendRequest.getRequesterName());
        holder.tvTimestamp.setText(friendRequest.getRequestText());

        // With no thumbnail, any pending Glide load on the recycled view is cleared first, so a
        // late result cannot replace the default icon.
        if (friendRequest.getProfilePicThumb() != null) {
            Glide.with(context)
                    .load(friendRequest.getProfilePicThumb())
                    .dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .error(R.drawable.ic_account_circle)
                    .into(holder.ivProfilePicture);
        } else {
            Glide.clear(holder.ivProfilePicture);
            holder.ivProfilePicture.setImageResource(R.drawable.ic_account_circle);
        }

        holder.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connection ID is the one captured when this row was bound.
                AcceptRejectRequest(friendRequest.getConnectionID(), "A", holder.llAction, holder.progress_wheel);
            }
        });

        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AcceptRejectRequest(friendRequest.getConnectionID(), "R", holder.llAction, holder.progress_wheel);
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
        Button btnConfirm, btnDelete;
        ProgressWheel progress_wheel;
        LinearLayout llAction;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvDescription = (TextView) itemView.findViewById(R.id.tvDescription);
            tvTimestamp = (TextView) itemView.findViewById(R.id.tvTimestamp);
            ivProfilePicture = (ImageView) itemView.findViewById(R.id.ivProfilePicture);
            ivClose = (ImageView) itemView.findViewById(R.id.ivClose);
            llNotificationContent = (LinearLayout) itemView.findViewById(R.id.llNotificationContent);
            btnConfirm = (Button) itemView.findViewById(R.id.btnConfirm);
            btnDelete = (Button) itemView.findViewById(R.id.btnDelete);
            progress_wheel = (ProgressWheel) itemView.findViewById(R.id.progress_wheel);
            llAction = (LinearLayout) itemView.findViewById(R.id.llAction);
        }
    }

    /**
     * vLoader is the row's progress wheel. It is shown while the request runs and hidden again on
     * every outcome except offline, where it was never shown.
     */
    private void AcceptRejectRequest(final String connectionID, final String flag, final LinearLayout llAction, final View vLoader) {

        try {

            // When offline only a toast appears; the buttons stay visible and nothing is sent.
            if (Connectivity.isConnected(context)) {
                llAction.setVisibility(View.GONE);
                vLoader.setVisibility(View.VISIBLE);
                // ConnectionID and Flag are appended with "&" to the base URL, so they travel in
                // the query string of the GET.
                String url = ApiFunctions.FriendAcceptRejectRequestURL
                        + "&ConnectionID=" + connectionID
                        + "&Flag=" + flag;
                StringRequest req = new StringRequest(Request.Method.GET, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // The UI is restored before parsing, so the buttons return even if
                                // the body is not valid JSON.
                                llAction.setVisibility(View.VISIBLE);
                                vLoader.setVisibility(View.GONE);
                                try {
                                    JSONObject jsonResponse = new JSONObject(response.toString());
                                    // A missing or null "success" removes nothing. A non-numeric
                                    // value makes getInt throw, and the catch below swallows it.
                                    if (jsonResponse.has("success") && !jsonResponse.isNull("success")) {
                                        if (jsonResponse.getInt("success") > 0) {
                                            int current = -1;
                                            // The row is looked up by connection ID, not by its
                                            // bound position, because other rows may have been
                                            // removed while this request was in flight. Example:
                                            // with [X, Y, Z], if X is removed first, Y's reply
                                            // finds it at index 0.
                                            for (int i = 0; i < list.size(); i++) {
                                                if (connectionID.equals(list.get(i).getConnectionID())) {
                                                    current = i;
                                                    break;
                                                }
                                            }
                                            // If the row is no longer in the list, current stays
                                            // -1 and nothing is removed.
                                            if (current >= 0) {
                                                delete(current);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failure: the buttons return and a toast asks the user to
                        // retry.
                        llAction.setVisibility(View.VISIBLE);
                        vLoader.setVisibility(View.GONE);
                        Toast.makeText(context, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        // Volley only sends getParams as a body for POST or PUT, so this empty map
                        // adds nothing to the GET.
                        Map<String, String> params = new HashMap<>();
                        return params;
                    }
                };
                AppController.getInstance().addToRequestQueue(req, TAG);
            } else {
                Toast.makeText(context, "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // The buttons are restored if building or queueing the request throws.
            llAction.setVisibility(View.VISIBLE);
            vLoader.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }
}
