package com.evtato.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.arturogutierrez.Badges;
import com.github.arturogutierrez.BadgesNotSupportedException;
import com.evtato.R;
import com.evtato.adapter.AdapterViewPagerFragment;
import com.evtato.db.SQLiteFetcher;
import com.evtato.entity.ELSujestonUser;
import com.evtato.entity.ELUser;
import com.evtato.fcm.CustomFirebaseIntentService;
import com.evtato.fragment.FragmentJoinedBoards;
import com.evtato.fragment.FragmentMembers;
import com.evtato.fragment.FragmentMyBoards;
import com.evtato.util.ApiFunctions;
import com.evtato.util.AppController;
import com.evtato.util.Connectivity;
import com.evtato.util.Constants;
import com.evtato.util.IntroductionScreenSession;
import com.evtato.util.JSONParser;
import com.evtato.util.PermissionUtils;
import com.evtato.util.SessionManager;
import com.evtato.util.Utils;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main screen with three tabs: Home, Joined and Suggest On. It updates per-tab notification badges
 * from broadcasts and follows notification redirects. It also reads the Play install referrer once
 * to open a deep-linked board, string or invite screen.
 */
public class ActivityDashboard extends AppCompatActivity implements InstallReferrerStateListener {

    private static final String TAG = ActivityDashboard.class.getSimpleName();
    static {
        // Runs once when the class loads, before any layout is inflated, so vector resources in
        // this activity's views can be drawn by AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private Context context;
    private Activity activity;
    private ViewPager viewPager;
    private AdapterViewPagerFragment adapterViewPagerFragment;
    private TabLayout tabLayout;
    private FragmentMyBoards fragmentMyBoards;
    private FragmentJoinedBoards fragmentJoinedBoards;
    private FragmentMembers fragmentMembers;

    private Toolbar toolbar;
    private ImageView ivProfilePicture, ivProfilePicture1, ivSettings, ivClose, ivLoginType;
    private LinearLayout hiddenPanel, llEditProfile, llSwitchAccount, llLogout, llShare, llRate, llInvite;
    private TextView tvTitle, tvName;
    private SessionManager session;

    private BroadcastReceiver receiverMyBoardNotifications;
    private BroadcastReceiver receiverJoinedBoardNotifications;
    private BroadcastReceiver receiverMembersNotifications;

    private ELUser user;
    private SQLiteFetcher fetcher;
    private IntroductionScreenSession introObj;
    private Snackbar vToast;
    private InstallReferrerClient mReferrerClient;
    /**
     * Guards against handling the referrer twice if the setup callback fires again for this
     * instance.
     */
    private Boolean isConnectedFirst = false;
    /**
     * Index of the tab whose title is currently white. It starts at 0 to match the pager's initial
     * page.
     */
    private int lastPage = 0;
    /**
     * True only during the 2000 ms after the first back press on tab 0.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        context = this;
        activity = this;
        session = new SessionManager(context);
        fetcher = new SQLiteFetcher(context);
        // Later code calls methods on this user without a null check, so a stored user row must
        // exist.
        user = fetcher.getUserInfo();
        Log.e(TAG, "onCreate: "+Constants.APP_OPEN_FIRST );

        introObj = new IntroductionScreenSession(context);

        mReferrerClient = InstallReferrerClient.newBuilder(this).build();
        // The callback arrives later on onInstallReferrerSetupFinished. Nothing below waits for
        // it.
        mReferrerClient.startConnection(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ivProfilePicture = (ImageView) findViewById(R.id.ivProfilePicture);
        tvTitle = (TextView) findViewById(R.id.tvTitle);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // Permissions are requested only on Marshmallow and later, and only when some permission
        // in the set is missing. Code 100 identifies this request in the result callback.
        if (PermissionUtils.isMarshmallow() && !PermissionUtils.hasPermissions(context, PermissionUtils.PERMISSIONS)) {
            ActivityCompat.requestPermissions(activity, PermissionUtils.PERMISSIONS, 100);
        }

        // The fragments must exist before setViewPager, which hands these same instances to the
        // adapter.
        fragmentMyBoards = new FragmentMyBoards();
        fragmentJoinedBoards = new FragmentJoinedBoards();
        fragmentMembers = new FragmentMembers();

        // setViewPager must run before setTabLayout. The tabs come from the pager's adapter, and
        // setTabLayout reads adapterViewPagerFragment.
        setToolbar();
        setViewPager();
        setTabLayout();

        // Each action name doubles as the extra key. The count arrives as a String and is parsed
        // in setNotificationCount. Tab indices 0, 1 and 2 follow the order of addFragment in
        // setViewPager.
        receiverMyBoardNotifications = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                if (bundle != null && bundle.containsKey("NOTIFICATION_COUNT_MY_BOARD")) {
                    setNotificationCount(0, bundle.getString("NOTIFICATION_COUNT_MY_BOARD"));
                }
            }
        };

        receiverJoinedBoardNotifications = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                if (bundle != null && bundle.containsKey("NOTIFICATION_COUNT_JOINED_BOARD")) {
                    setNotificationCount(1, bundle.getString("NOTIFICATION_COUNT_JOINED_BOARD"));
                }
            }
        };

        receiverMembersNotifications = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                if (bundle != null && bundle.containsKey("NOTIFICATION_COUNT_MEMBERS")) {
                    setNotificationCount(2, bundle.getString("NOTIFICATION_COUNT_MEMBERS"));
                }
            }
        };

        // Registered for the whole lifetime of the activity, not just while resumed, so badges
        // keep updating while another screen is on top. They are unregistered in onDestroy.
        registerReceiver(receiverMyBoardNotifications, new IntentFilter("NOTIFICATION_COUNT_MY_BOARD"));
        registerReceiver(receiverJoinedBoardNotifications, new IntentFilter("NOTIFICATION_COUNT_JOINED_BOARD"));
        registerReceiver(receiverMembersNotifications, new IntentFilter("NOTIFICATION_COUNT_MEMBERS"));


        // The toolbar picture opens the account panel.
        ivProfilePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buildLogoutDialog();
            }
        });

        // Fetched early so the Share row can read it from the session later. Until this returns,
        // Share uses whatever URL was saved before.
        getShareURL();

        startService(new Intent(context, CustomFirebaseIntentService.class));
        Bundle bundle = getIntent().getExtras();
        // Routes a "Redirect" extra, typically from a notification, to the matching screen. The
        // comparison ignores case. Only the first matching branch runs, and an unknown value opens
        // nothing.
        if(bundle != null && bundle.containsKey("Redirect")){
            String redirect  = bundle.getString("Redirect").trim();
            if(redirect.equalsIgnoreCase(Constants.NOTIFICATION_TYPE_HOME)){
                Intent hm = new Intent(context, ActivityNotificationsUser.class);
                hm.putExtra("Redirect", Constants.NOTIFICATION_TYPE_HOME);
                startActivity(hm);
            }else if(redirect.equalsIgnoreCase(Constants.NOTIFICATION_TYPE_INBOX)){
                Intent hm = new Intent(context, ActivityNotificationsUser.class);
                hm.putExtra("Redirect", Constants.NOTIFICATION_TYPE_INBOX);
                startActivity(hm);
            }else if(redirect.equalsIgnoreCase(Constants.NOTIFICATION_TYPE_FRIEND)){
                Intent hm = new Intent(context, ActivityNotificationsJoinedBoard.class);
                hm.putExtra("Redirect", Constants.NOTIFICATION_TYPE_FRIEND);
                startActivity(hm);
            }else if(redirect.equalsIgnoreCase(Constants.NOTIFICATION_TYPE_FRIEND_REQUEST)){
                Intent hm = new Intent(context, ActivityNotificationsMembers.class);
                hm.putExtra("Redirect", Constants.NOTIFICATION_TYPE_FRIEND_REQUEST);
                startActivity(hm);
            }else if(redirect.equalsIgnoreCase(Constants.NOTIFICATION_TYPE_JOINED)){
                Intent hm = new Intent(context, ActivityNotificationsMembers.class);
                hm.putExtra("Redirect", Constants.NOTIFICATION_TYPE_JOINED);
                startActivity(hm);
            }else if(redirect.compareToIgnoreCase("Board") == 0){
                // All five core extras must be present. The remaining six are optional and
                // forwarded as given, possibly null.
                if(bundle.containsKey("CategoryID") && bundle.containsKey("BoardID") && bundle.containsKey("BoardName")
                        && bundle.containsKey("IsFriend") && bundle.containsKey("BoardStatus")){
                    String CategoryID = bundle.getString("CategoryID").trim();
                    String BoardID = bundle.getString("BoardID").trim();
                    String BoardName = bundle.getString("BoardName").trim();
                    String BoardStatus = bundle.getString("BoardStatus").trim();
                    // getBoolean returns false when the extra is missing or is not a boolean.
                    Boolean IsFriend = bundle.getBoolean("IsFriend");

                    String BoardShareUrl = bundle.getString("BoardShareUrl");
                    String CoverImageThumbPath = bundle.getString("CoverImageThumbPath");
                    String FriendID = bundle.getString("FriendID");
                    String FriendName = bundle.getString("FriendName");
                    String ProfilePic = bundle.getString("ProfilePic");
                    String UserDataID = bundle.getString("UserDataID");

                    Intent intent = new Intent(activity, ActivityMembersBoards.class);
                    intent.putExtra("CategoryID", CategoryID);
                    intent.putExtra("BoardID", BoardID);
                    intent.putExtra("BoardName", BoardName);
                    intent.putExtra("IsFriend", IsFriend);
                    intent.putExtra("BoardStatus", BoardStatus);
                    intent.putExtra("BoardURL", BoardShareUrl);
                    intent.putExtra("BoardImage", CoverImageThumbPath);
                    intent.putExtra("FriendID", FriendID);
                    intent.putExtra("FriendName", FriendName);
                    intent.putExtra("ProfilePic", ProfilePic);
                    intent.putExtra("UserDataID", UserDataID);
                    intent.putExtra("Redirect", true);
                    startActivity(intent);
                }
            }else if(redirect.compareToIgnoreCase("Invite") == 0){
                // Invite lands on the "Suggest On" tab (index 2).
                viewPager.setCurrentItem(2);
            }else if(redirect.compareToIgnoreCase("InviteFriend") == 0)
            {
                Intent intent = new Intent(context, ActivityInviteSocial.class);
                startActivity(intent);
            }
        }

        // Clears the launcher badge count. Launchers without badge support throw, and that is only
        // logged.
        try {
            Badges.removeBadge(context);
        } catch (BadgesNotSupportedException badgesNotSupportedException) {
            Log.e(TAG, badgesNotSupportedException.getMessage());
        }

        fetchEvtatoFriends();
    }

    /**
     * Tooltip under the third tab. TabLayout's first child is the tab strip, and its child 2 is
     * that tab's view. The tooltip closes on a touch inside or outside, or after 4000 ms. It
     * becomes active 900 ms after showing and appears 400 ms after show() is called.
     */
    public void displayFriendSuggestion() {
        try {
            Log.e(TAG, "displayFriendSuggestion: Friend Suggestion Dashboard");
            ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
            // anchor the tooltip to the third tab
            View anchoredView = vg.getChildAt(2);

            final Tooltip.TooltipView tooltipView =
                    Tooltip.make(activity,new Tooltip.Builder(101)
                            .anchor(anchoredView, Tooltip.Gravity.BOTTOM)
                            .closePolicy(new Tooltip.ClosePolicy()
                                    .insidePolicy(true, false)
                                    .outsidePolicy(true, false), 4000)
                            .activateDelay(900)
                            .showDelay(400)
                            .text("Add members or invite friends to Get Suggestions")
                            .maxWidth(600)
                            .withArrow(true)
                            .withOverlay(true)
                            .withStyleId(R.style.ToolTipLayoutCustomStyle)
                            .build());
            // Any failure, such as a tab view not yet laid out, is caught and only printed.
            tooltipView.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Re-read on every resume because Edit Profile or a switched account may have changed the
        // stored user. The toolbar picture then refreshes on return.
        user = fetcher.getUserInfo();
        Glide.with(activity)
                .load(user.getPicServerUrl())
                .placeholder(ContextCompat.getDrawable(activity, R.drawable.ic_account_circle_white))
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(ivProfilePicture);
        super.onResume();
    }

    private void setToolbar() {
        setSupportActionBar(toolbar);
        // The action bar title is blanked so only tvTitle shows the app name.
        toolbar.setNavigationIcon(null);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setTitle("");
        tvTitle.setText(getResources().getString(R.string.app_name));
    }


    private void setTabLayout() {
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // The custom tab view must contain tvCount and tvTitle. setNotificationCount and
            // onPageSelected look those ids up inside it.
            tabLayout.getTabAt(i).setCustomView(adapterViewPagerFragment.setDashboardTabView(i));
        }
    }

    /**
     * Shows the badge on the custom view of tab `index`. Examples: "0" hides it, "7" shows "7",
     * and "150" shows "99+". A negative value is shown as given. A non-numeric string is ignored.
     */
    private void setNotificationCount(int index, String count) {
        if (!Utils.isInteger(count))
            return;
        View customView = tabLayout.getTabAt(index).getCustomView();
        TextView tvCount = (TextView) customView.findViewById(R.id.tvCount);

        if (Integer.parseInt(count) == 0) {
            tvCount.setVisibility(View.GONE);
        } else {
            tvCount.setVisibility(View.VISIBLE);
            if(Integer.parseInt(count) > 99){
                tvCount.setText("99+");
            }else{
                tvCount.setText(count);
            }
        }
    }

    private void setViewPager() {
        adapterViewPagerFragment = new AdapterViewPagerFragment(getSupportFragmentManager(), context);
        adapterViewPagerFragment.addFragment(fragmentMyBoards, "Home");
        adapterViewPagerFragment.addFragment(fragmentJoinedBoards, "Joined");
        adapterViewPagerFragment.addFragment(fragmentMembers, "Suggest On");
        viewPager.setAdapter(adapterViewPagerFragment);
        viewPager.setOffscreenPageLimit(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // The previous tab is greyed first and the new one is whitened. When both are the same
            // index, white wins because it is applied last.
            @Override
            public void onPageSelected(int position) {
                ((TextView) tabLayout.getTabAt(lastPage).getCustomView().findViewById(R.id.tvTitle)).setTextColor(getResources().getColor(R.color.tabUnselected));
                ((TextView) tabLayout.getTabAt(position).getCustomView().findViewById(R.id.tvTitle)).setTextColor(getResources().getColor(R.color.white));

                lastPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * From any tab after the first, back returns to tab 0. On tab 0, two presses within 2000 ms
     * are needed. The second press moves the task to the background instead of finishing the
     * activity, so the activity stays alive.
     */
    @Override
    public void onBackPressed() {
        if (viewPager.getCurrentItem() > 0) {
            viewPager.setCurrentItem(0);
        } else {
            if (doubleBackToExitPressedOnce) {
                if (vToast != null) {
                    vToast.dismiss();
                }
                moveTaskToBack(true);
                return;
            }
            this.doubleBackToExitPressedOnce = true;
            // The Snackbar is kept so the second press can dismiss it before leaving.
            vToast = Utils.snack(findViewById(R.id.llParent), "Press Back Again To Exit " + getResources().getString(R.string.app_name));
            vToast.show();
            // Posted on the main looper. It clears the flag 2000 ms after the first press, so a
            // slower second press starts the cycle again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * Account panel, shown as a dialog pinned to the top, full width, with a transparent
     * background and a 50% dim. Each call inflates a new view and reassigns the panel fields.
     */
    private void buildLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_Light);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialogView = inflater.inflate(R.layout.layout_logout, null);
        builder.setView(dialogView);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.LogoutDialogAnimation;
        // requestWindowFeature must be called before the dialog's content is created, so it stays
        // ahead of show().
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.TOP;
        wlp.flags |= WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.5f;
        dialog.getWindow().setAttributes(lp);
        dialog.show();

        // The views exist once the layout is inflated, so looking them up after show() still
        // works.
        hiddenPanel = (LinearLayout) dialogView.findViewById(R.id.hiddenPanel);
        tvName = (TextView) dialogView.findViewById(R.id.tvName);
        llEditProfile = (LinearLayout) dialogView.findViewById(R.id.llEditProfile);
        llSwitchAccount = (LinearLayout) dialogView.findViewById(R.id.llSwitchAccount);
        llLogout = (LinearLayout) dialogView.findViewById(R.id.llLogout);
        ivClose = (ImageView) dialogView.findViewById(R.id.ivClose);
        ivSettings = (ImageView) dialogView.findViewById(R.id.ivSettings);
        ivProfilePicture1 = (ImageView) dialogView.findViewById(R.id.ivProfilePicture1);
        ivLoginType = (ImageView) dialogView.findViewById(R.id.ivLoginType);
        llShare = (LinearLayout) dialogView.findViewById(R.id.llShare);
        llRate = (LinearLayout) dialogView.findViewById(R.id.llRate);
        llInvite = (LinearLayout) dialogView.findViewById(R.id.llInvite);

        // The switch row appears only when a linked second social ID exists. Its icon shows the
        // other provider: Google for a Facebook login, Facebook for a Google login.
        if (!Utils.isNullEmpty(user.getSwitchSocialID())) {
            llSwitchAccount.setVisibility(View.VISIBLE);
            if (user.getSocialType().equalsIgnoreCase("Facebook")) {
                ivLoginType.setImageResource(R.drawable.ic_google_plus);
            }
            if (user.getSocialType().equalsIgnoreCase("Google")) {
                ivLoginType.setImageResource(R.drawable.ic_facebook_box);
            }
        } else {
            llSwitchAccount.setVisibility(View.GONE);
        }

        // Closing hides only the inner panel. The dialog itself stays open.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hiddenPanel.setVisibility(View.GONE);
            }
        });
        ivSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActivitySettings.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        llEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActivityEditProfile.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        // The target provider is the opposite of the current one. A social type that is neither
        // leaves type as "".
        llSwitchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = user.getEmail();
                String id = user.getSwitchSocialID();
                String type = "";
                if (user.getSocialType().equalsIgnoreCase("Facebook")) {
                    type = "Google";
                }
                if (user.getSocialType().equalsIgnoreCase("Google")) {
                    type = "Facebook";
                }
                dialog.dismiss();
                isUserExist(email, type, id);
            }
        });
        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh SessionManager is created so the value saved by getShareURL is read at
                // click time.
                session = new SessionManager(activity);
                String share_url = session.getString("KEY_SHARE_URL");
                Utils.shareThisApp(context, Constants.getAppShareText(context)+share_url);
            }
        });

        llRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActivityFeedback.class);
                startActivity(intent);
            }
        });

        llInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActivityInviteSocial.class);
                startActivity(intent);
            }
        });

        Glide.with(activity)
                .load(user.getPicServerUrl())
                .placeholder(ContextCompat.getDrawable(activity, R.drawable.ic_account_circle_white))
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(ivProfilePicture1);
        tvName.setText(user.getName());

        // The dialog is dismissed before logout so its window is not left attached if logout
        // closes this activity.
        llLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                session.logout(activity);
            }
        });
    }

    /**
     * Asks the server for the linked account of the other provider. The parameters travel in the
     * URL query, and the POST body map is empty. When offline, a toast is shown and no request is
     * made.
     */
    private void isUserExist(final String email, final String socialType, final String socialID) {
        if (Connectivity.isConnected(context)) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Switching Account, Please Wait...");
            progressDialog.show();

            String url = ApiFunctions.IsExistUserURL + "&sEmailID=" + Uri.encode(email) + "&SocialType=" + Uri.encode(socialType) + "&SocialID=" + Uri.encode(socialID);
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();
                    // On success the single stored user is replaced, delete first and then insert,
                    // and the dashboard restarts for the new account. A null parse result keeps
                    // the current user and shows an error.
                    ELUser user = JSONParser.parseUserData(response.toString(), context);
                    if (user != null) {
                        fetcher.deleteUserInfo();
                        user.setIsLoggedIn(1);
                        fetcher.InsertUser(user);

                        Intent intent = new Intent(context, ActivityDashboard.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(activity, "Error Occurred While Switching Your Account", Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    Toast.makeText(activity, "Error Occurred While Switching Your Account", Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    return params;
                }
            };
            // Tagged with TAG so onDestroy can cancel it.
            AppController.getInstance().addToRequestQueue(strReq, TAG);
        } else {
            Toast.makeText(context, "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Unregistering the same receiver twice throws IllegalArgumentException. Nulling each field
     * prevents that. Pending Volley requests tagged TAG are cancelled so their callbacks do not
     * reach a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (receiverMyBoardNotifications != null) {
            unregisterReceiver(receiverMyBoardNotifications);
            receiverMyBoardNotifications = null;
        }

        if (receiverJoinedBoardNotifications != null) {
            unregisterReceiver(receiverJoinedBoardNotifications);
            receiverJoinedBoardNotifications = null;
        }

        if (receiverMembersNotifications != null) {
            unregisterReceiver(receiverMembersNotifications);
            receiverMembersNotifications = null;
        }

        AppController.getInstance().cancelPendingRequests(TAG);
        // This clears Glide's in-memory cache for the whole app, not just this screen.
        Glide.get(context).clearMemory();
        super.onDestroy();
    }


    /**
     * Saves the share URL to the session under KEY_SHARE_URL. It is saved only when "success" is
     * above 0 and "UserUrl" is present and non-null. Otherwise the previously saved value stays.
     * Network errors are ignored.
     */
    private void getShareURL() {
        try {
            if (Connectivity.isConnected(context)) {
                SQLiteFetcher fetcher = new SQLiteFetcher(activity);
                ELUser user = fetcher.getUserInfo();
                String user_id = user.getId();

                String url = ApiFunctions.GetUserShareURL + "&UserID=" + user_id;

                StringRequest strReq = new StringRequest(Request.Method.POST,
                        url, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            if (jsonObject.has("success") && !jsonObject.isNull("success")) {
                                int success = jsonObject.getInt("success");
                                if (success > 0) {
                                    if (jsonObject.has("UserUrl") && !jsonObject.isNull("UserUrl")) {
                                        String user_url = jsonObject.getString("UserUrl");
                                        session.setString("KEY_SHARE_URL", user_url);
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
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        return params;
                    }
                };
                AppController.getInstance().addToRequestQueue(strReq, TAG);
            } else {
                Toast.makeText(activity, "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the "add members" tooltip when the server returns at most five suggested friends,
     * including none. For example, 3 shows the tooltip and 6 does not. When offline the check is
     * skipped without a message.
     */
    private void fetchEvtatoFriends() {
        try {
            if (Connectivity.isConnected(context)) {
                Log.e(TAG, "fetchEvtatoFriends: Dashboard");
                SQLiteFetcher fetcher = new SQLiteFetcher(context);
                ELUser user = fetcher.getUserInfo();
                String user_id = user.getId();

                String url = ApiFunctions.GetSujestonFriendsURL + "&UserID=" + user_id;
                StringRequest strReq = new StringRequest(Request.Method.GET,
                        url, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, response.toString());
                        ArrayList<ELSujestonUser> suggestUserList = JSONParser.parseSujestonFriends(response, context);
                        // A null list means parsing failed, and no tooltip is shown.
                        if (suggestUserList != null && suggestUserList.size() <= 5) {
                            displayFriendSuggestion();
                        }

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        return params;
                    }
                };

                AppController.getInstance().addToRequestQueue(strReq, TAG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Install-referrer connection result. On OK, the referrer is read and handled at most once per
     * activity instance, and the connection is then closed. The other response codes are only
     * logged.
     */
    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        switch (responseCode) {
            case InstallReferrerClient.InstallReferrerResponse.OK:
                try {
                    if (!isConnectedFirst) {
                        Log.v(TAG, "InstallReferrer conneceted");
                        ReferrerDetails response = mReferrerClient.getInstallReferrer();
                        // This intro flag is set whenever the referrer is read, whether or not the
                        // referrer carries a link.
                        introObj.setBoolean("MY_BOARDS", true);
                        handleReferrer(response);
                        // Set only after handleReferrer returns, so a repeated OK callback in this
                        // instance skips the read.
                        isConnectedFirst = true;
                    }
                    mReferrerClient.endConnection();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                // API not available in the current Play Store app.
                Log.w(TAG, "InstallReferrer not supported");
                break;
            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                // Connection couldn't be established.
                Log.w(TAG, "Unable to connect to the service");
                break;
            default:
                Log.w(TAG, "responseCode not found.");
        }
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {

    }

    /**
     * Runs the install-referrer deep link at most once per install. The KEY_REFFERER_INSTALL flag
     * is saved before any request is sent, so a failed or crashing attempt is not retried on a
     * later launch. A referrer containing the link-shortener host is sent whole to
     * DeepLinkValidateURL. Any other referrer is treated as a board link, and only the text after
     * its last '/' is sent as the board ID.
     */
    private void handleReferrer(ReferrerDetails response) {
        try {
            Log.e(TAG, "handleReferrer Begin Timestamp: " + response.getInstallBeginTimestampSeconds());
            Log.e(TAG, "handleReferrer Click Timestamp: " + response.getReferrerClickTimestampSeconds());
            Log.e(TAG, "handleReferrer: " + response.getInstallReferrer());

            SessionManager manager = new SessionManager(context);
            Boolean isRefferer = manager.getBoolean("KEY_REFFERER_INSTALL", false);
            Log.e(TAG, "handleReferrer: " + isRefferer);
            if (!isRefferer) {
                Log.e(TAG, "handleReferrer: ");
                // The flag is set before the user lookup and the network call. If anything below
                // throws, the referrer is still treated as handled.
                manager.setBoolean("KEY_REFFERER_INSTALL", true);
                if(response.getInstallReferrer().contains("bit.ly")) {
                    String user_id = fetcher.getUserInfo().getId();
                    String url = ApiFunctions.DeepLinkValidateURL + "&UserID=" + user_id + "&BoardURL=" + response.getInstallReferrer();
                    Log.d(TAG, url);
                    StringRequest strReq = new StringRequest(Request.Method.POST,
                            url, new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            Log.e("handleReferrer", response.toString());

                            Log.e(TAG, response.toString());
                            try {
                                JSONArray array = new JSONArray(response.toString());
                                // Only the first element of the response array is used. An empty
                                // array opens nothing.
                                if (array.length() > 0) {
                                    JSONObject object = array.getJSONObject(0);
                                    String DeepLinkType = null;
                                    if (object.has("DeepLinkType") && !object.isNull("DeepLinkType")) {
                                        DeepLinkType = object.getString("DeepLinkType");
                                    }
                                    // DeepLinkType is compared without regard to case. A missing
                                    // or unrecognised type leaves the dashboard as it is.
                                    if (DeepLinkType != null) {
                                        if (DeepLinkType.compareToIgnoreCase("Board") == 0) {
                                            String CategoryID = null;
                                            String BoardID = null;
                                            String BoardName = null;
                                            String BoardStatus = null;
                                            Boolean IsFriend = null;

                                            if (object.has("BoardID") && !object.isNull("BoardID")) {
                                                BoardID = object.getString("BoardID");
                                            }
                                            if (object.has("BoardName") && !object.isNull("BoardName")) {
                                                BoardName = object.getString("BoardName");
                                            }
                                            if (object.has("CategoryID") && !object.isNull("CategoryID")) {
                                                CategoryID = object.getString("CategoryID");
                                            }
                                            if (object.has("BoardStatus") && !object.isNull("BoardStatus")) {
                                                BoardStatus = object.getString("BoardStatus");
                                            }
                                            // IsFriend arrives as a number: 1 or above maps to
                                            // true, and 0 or below to false. A non-numeric value
                                            // makes getInt throw, and the catch below then drops
                                            // the whole link.
                                            if (object.has("IsFriend") && !object.isNull("IsFriend")) {
                                                int val = object.getInt("IsFriend");
                                                IsFriend = (val > 0) ? true : false;
                                            }


                                            String BoardShareUrl = null;
                                            String CoverImageThumbPath = null;
                                            String FriendID = null;
                                            String FriendName = null;
                                            String ProfilePic = null;
                                            String UserDataID = null;

                                            if (object.has("BoardURL") && !object.isNull("BoardURL")) {
                                                BoardShareUrl = object.getString("BoardURL");
                                            }
                                            if (object.has("CoverImageThumbPath") && !object.isNull("CoverImageThumbPath")) {
                                                CoverImageThumbPath = object.getString("CoverImageThumbPath");
                                            }
                                            if (object.has("CreatedBy") && !object.isNull("CreatedBy")) {
                                                FriendID = object.getString("CreatedBy");
                                            }
                                            if (object.has("FriendName") && !object.isNull("FriendName")) {
                                                FriendName = object.getString("FriendName");
                                            }
                                            if (object.has("ProfilePic") && !object.isNull("ProfilePic")) {
                                                ProfilePic = object.getString("ProfilePic");
                                            }
                                            if (object.has("UserDataID") && !object.isNull("UserDataID")) {
                                                UserDataID = object.getString("UserDataID");
                                            }
                                            // The board screen opens only when these six fields
                                            // are present. Cover image, friend and UserDataID may
                                            // still be null and are passed on as null extras.
                                            if (CategoryID != null && BoardID != null && BoardName != null
                                                    && BoardStatus != null && IsFriend != null && BoardShareUrl != null) {
                                                Intent intent = new Intent(activity, ActivityMembersBoards.class);
                                                intent.putExtra("CategoryID", CategoryID);
                                                intent.putExtra("BoardID", BoardID);
                                                intent.putExtra("BoardName", BoardName);
                                                intent.putExtra("IsFriend", IsFriend);
                                                intent.putExtra("BoardStatus", BoardStatus);
                                                intent.putExtra("BoardURL", BoardShareUrl);
                                                intent.putExtra("BoardImage", CoverImageThumbPath);
                                                intent.putExtra("FriendID", FriendID);
                                                intent.putExtra("FriendName", FriendName);
                                                intent.putExtra("ProfilePic", ProfilePic);
                                                intent.putExtra("UserDataID", UserDataID);
                                                intent.putExtra("Redirect", true);
                                                startActivity(intent);
                                            }
                                        } else if (DeepLinkType.compareToIgnoreCase("String") == 0) {
                                            String StringID = null;
                                            String CategoryID = null;
                                            String CatImagePath = null;
                                            if (object.has("StringID") && !object.isNull("StringID")) {
                                                StringID = object.getString("StringID");
                                            }
                                            if (object.has("CategoryID") && !object.isNull("CategoryID")) {
                                                CategoryID = object.getString("CategoryID");
                                            }
                                            if (object.has("CatImagePath") && !object.isNull("CatImagePath")) {
                                                CatImagePath = object.getString("CatImagePath");
                                            }

                                            // A String link needs all three fields. Otherwise
                                            // nothing is opened.
                                            if (StringID != null && CategoryID != null && CatImagePath != null) {
                                                Intent intent = new Intent(activity, ActivityCreateBoard.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                Bundle b = new Bundle();
                                                b.putString("catid", CategoryID);
                                                b.putString("stringid", StringID);
                                                b.putString("caturl", CatImagePath);
                                                b.putString("action", "N");
                                                b.putString("op", "G");
                                                intent.putExtras(b);
                                                startActivity(intent);
                                            }
                                        } else if (DeepLinkType.compareToIgnoreCase("Invite") == 0) {
                                            // Index 2 is the "Suggest On" tab, the third fragment
                                            // added in setViewPager.
                                            viewPager.setCurrentItem(2);
                                        } else if (DeepLinkType.compareToIgnoreCase("InviteFriend") == 0) {
                                            Intent intent = new Intent(context, ActivityInviteSocial.class);
                                            startActivity(intent);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<>();
                            params.put("UserName", "Admin");
                            params.put("Password", "M40FsP+6CcI=");
                            return params;
                        }
                    };
                    AppController.getInstance().addToRequestQueue(strReq, TAG);
                }else{
                    SQLiteFetcher fetcher = new SQLiteFetcher(this);
                    String boardLink = response.getInstallReferrer();
                    // lastIndexOf returns -1 when there is no '/', so substring(0) keeps the whole
                    // referrer. For example, "x/board/42" gives "42", and "42" stays "42".
                    int link_position = boardLink.lastIndexOf("/");
                    String link_id = boardLink.substring(link_position + 1);
                    Log.e(TAG, "handleReferrer : LinkID "+link_id);
                    ELUser user = fetcher.getUserInfo();
                    String user_id = user.getId();
                    String url = ApiFunctions.BoardDeepLinkValidateURL + "&FriendUserID=" + user_id + "&BoardID=" + Uri.encode(link_id);
                    Log.d("handleReferrer : ", url);

                    StringRequest strReq = new StringRequest(Request.Method.POST,
                            url, new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            Log.e(TAG, response.toString());
                            try {
                                JSONArray array = new JSONArray(response.toString());
                                if (array.length() > 0) {
                                    JSONObject object = array.getJSONObject(0);
                                    String DeepLinkType = null;
                                    if (object.has("DeepLinkType") && !object.isNull("DeepLinkType")) {
                                        DeepLinkType = object.getString("DeepLinkType");
                                    }
                                    if (DeepLinkType != null) {
                                        if (DeepLinkType.compareToIgnoreCase("Board")== 0) {
                                            String CategoryID = null;
                                            String BoardID = null;
                                            String BoardName = null;
                                            String BoardStatus = null;
                                            Boolean IsFriend = null;

                                            if (object.has("BoardID") && !object.isNull("BoardID")) {
                                                BoardID = object.getString("BoardID");
                                            }
                                            if (object.has("BoardName") && !object.isNull("BoardName")) {
                                                BoardName = object.getString("BoardName");
                                            }
                                            if (object.has("CategoryID") && !object.isNull("CategoryID")) {
                                                CategoryID = object.getString("CategoryID");
                                            }
                                            if (object.has("BoardStatus") && !object.isNull("BoardStatus")) {
                                                BoardStatus = object.getString("BoardStatus");
                                            }
                                            if (object.has("IsFriend") && !object.isNull("IsFriend")) {
                                                int val = object.getInt("IsFriend");
                                                IsFriend = (val > 0) ? true : false;
                                            }


                                            String BoardShareUrl = null;
                                            String CoverImageThumbPath = null;
                                            String FriendID = null;
                                            String FriendName = null;
                                            String ProfilePic = null;
                                            String UserDataID = null;

                                            if (object.has("BoardURL") && !object.isNull("BoardURL")) {
                                                BoardShareUrl = object.getString("BoardURL");
                                            }
                                            if (object.has("CoverImageThumbPath") && !object.isNull("CoverImageThumbPath")) {
                                                CoverImageThumbPath = object.getString("CoverImageThumbPath");
                                            }
                                            if (object.has("CreatedBy") && !object.isNull("CreatedBy")) {
                                                FriendID = object.getString("CreatedBy");
                                            }
                                            if (object.has("FriendName") && !object.isNull("FriendName")) {
                                                FriendName = object.getString("FriendName");
                                            }
                                            if (object.has("ProfilePic") && !object.isNull("ProfilePic")) {
                                                ProfilePic = object.getString("ProfilePic");
                                            }
                                            if (object.has("UserDataID") && !object.isNull("UserDataID")) {
                                                UserDataID = object.getString("UserDataID");
                                            }
                                            // Same rule as the shortener branch: six required
                                            // fields, with the rest optional and possibly null.
                                            if (CategoryID != null && BoardID != null && BoardName != null
                                                    && BoardStatus != null && IsFriend != null && BoardShareUrl != null) {
                                                Intent intent = new Intent(activity, ActivityMembersBoards.class);
                                                intent.putExtra("CategoryID", CategoryID);
                                                intent.putExtra("BoardID", BoardID);
                                                intent.putExtra("BoardName", BoardName);
                                                intent.putExtra("IsFriend", IsFriend);
                                                intent.putExtra("BoardStatus", BoardStatus);
                                                intent.putExtra("BoardURL", BoardShareUrl);
                                                intent.putExtra("BoardImage", CoverImageThumbPath);
                                                intent.putExtra("FriendID", FriendID);
                                                intent.putExtra("FriendName", FriendName);
                                                intent.putExtra("ProfilePic", ProfilePic);
                                                intent.putExtra("UserDataID", UserDataID);
                                                intent.putExtra("Redirect", true);
                                                startActivity(intent);
                                            }
                                        } else if (DeepLinkType.compareToIgnoreCase("String")== 0) {
                                            String StringID = null;
                                            String CategoryID = null;
                                            String CatImagePath = null;
                                            if (object.has("StringID") && !object.isNull("StringID")) {
                                                StringID = object.getString("StringID");
                                            }
                                            if (object.has("CategoryID") && !object.isNull("CategoryID")) {
                                                CategoryID = object.getString("CategoryID");
                                            }
                                            if (object.has("CatImagePath") && !object.isNull("CatImagePath")) {
                                                CatImagePath = object.getString("CatImagePath");
                                            }

                                            if (StringID != null && CategoryID != null && CatImagePath != null) {
                                                Intent intent = new Intent(activity, ActivityCreateBoard.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                Bundle b = new Bundle();
                                                b.putString("catid", CategoryID);
                                                b.putString("stringid", StringID);
                                                b.putString("caturl", CatImagePath);
                                                b.putString("action", "N");
                                                b.putString("op", "G");
                                                intent.putExtras(b);
                                                startActivity(intent);
                                                // In this branch the dashboard also finishes after
                                                // opening the create-board screen. The shortener
                                                // branch above keeps it.
                                                finish();
                                            }
                                        } else if (DeepLinkType.compareToIgnoreCase("Invite") == 0) {
                                            viewPager.setCurrentItem(2);
                                        } else if (DeepLinkType.compareToIgnoreCase("InviteFriend") == 0) {
                                            Intent intent = new Intent(context, ActivityInviteSocial.class);
                                            startActivity(intent);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<>();
                            params.put("UserName", "Admin");
                            params.put("Password", "M40FsP+6CcI=");
                            return params;
                        }
                    };
                    AppController.getInstance().addToRequestQueue(strReq, TAG);
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
