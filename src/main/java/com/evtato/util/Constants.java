/*
 * Gathers app-wide strings and numbers for sharing, notifications, broadcasts and mail, plus two
 * helpers that build share messages. Each helper opens a fresh SQLiteFetcher on every call and
 * reads the name from getUserInfo, so it depends on user info already stored in the local
 * database.
 */
package com.evtato.util;

import android.content.Context;

import com.evtato.db.SQLiteFetcher;

public class Constants {

    /**
     * Project Common Constants
     */
    public static final String APP_NAME = "EvtaTo";
    public static final String FBM_PACKAGE_NAME = "com.facebook.orca";
    public static final String WHATSAPP_PACKAGE_NAME = "com.whatsapp";
    public static final String YOUR_APP_ID = "YOUR_APP_ID";

    //Application Counter
    public static boolean APP_OPEN_FIRST =true;
    public static final int APP_OFFLINE_COUNT = 5;

    /**
     * Internal Constants
     */
    public static final String SMS_INTENT = "EvtaToSMSReceiver";

    /**
     * Unlike the final constants, WEB_URL and the notification type strings are mutable statics,
     * so an assignment anywhere changes them for every reader.
     */
    public static String WEB_URL = "WEB_URL";

    public static String NOTIFICATION_TYPE_FRIEND_REQUEST = "FriendRequest";

    public static String NOTIFICATION_TYPE_HOME = "Home";

    public static String NOTIFICATION_TYPE_INBOX = "Inbox";

    public static String NOTIFICATION_TYPE_JOINED = "Joined";

    public static String NOTIFICATION_TYPE_FRIEND = "Friend";


    /**
     * App Share Constants
     */
    public static final String APP_SHARE_URL = "";
    public static final String APP_SHARE_TITLE = APP_NAME;
    /**
     * There is no space after "Evtato.", so a stored name N yields "Invite for Evtato.N has
     * invited you to the app EvtaTo. " with a trailing space.
     */
    public static String getAppShareText(Context context) {

        SQLiteFetcher database = new SQLiteFetcher(context);
        return "Invite for Evtato."+database.getUserInfo().getName()+" has invited you to the app "+APP_NAME+". ";
    }

    public static String getBoardShareText(Context context, String boardName, String Url) {

        SQLiteFetcher database = new SQLiteFetcher(context);

        // For board Trip and link L the text is "Give suggestions to N on Trip L", where N is the
        // stored name.
        return "Give suggestions to " + database.getUserInfo().getName() + " on " + boardName + " " + Url;
    }

    /**
     * BroadCaster Constants
     */
    public static final String INTERNET_STATUS = "android.internet.broadcast";
    /**
     * Broadcast action names; a sender and its receiver must use the same constant to match.
     */
    public static final String NOTIFICATION_FRAGMENT_REFRESH = "NOTIFICATION_FRAGMENT_REFRESH";
    public static final String NOTIFICATION_COUNT_MEMBERS = "NOTIFICATION_COUNT_MEMBERS";
    public static final String NOTIFICATION_COUNT_REQUEST = "NOTIFICATION_COUNT_REQUEST";
    public static final String NOTIFICATION_COUNT_MY_BOARD = "NOTIFICATION_COUNT_MY_BOARD";
    public static final String NOTIFICATION_COUNT_JOINED_BOARD = "NOTIFICATION_COUNT_JOINED_BOARD";

    /**
     * Mail account
     */

    public static final String EMAIL = "contact@company.example";
    public static final String PASSWORD = "YOUR_PASSWORD";

    public static final String EMAIL_CRASH = "contact@company.example";
    public static final String FROM_EMAIL = "contact@company.example";

}
