/*
 * Drives the social invite screen, a view pager holding invite options, Facebook friends and
 * contact lists, and also the phone contacts screen. The Redirect extra chooses which pager page
 * opens first. The page helper looks up a list inside one pager child. setMobile stores a phone
 * number for a user through the server API, so that device contacts can be matched to app users.
 * Device contacts are seeded as name, phone and email triples, with null for a missing field.
 */
package com.evtato.social;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.evtato.AppRunner;
import com.evtato.R;
import com.evtato.activity.ActivityInviteSocial;
import com.evtato.activity.ActivityPhoneContacts;
import com.evtato.entity.ELUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InviteSocialTest {

    private static ActivityInviteSocial open(String redirect) {
        return Robolectric.buildActivity(ActivityInviteSocial.class, new Intent().putExtra("Redirect", redirect)).setup().get();
    }

    /**
     * The lookup goes through one pager child, so lists that share an ID on different pages are
     * told apart.
     */
    private static RecyclerView page(ActivityInviteSocial activity, int page, int listId) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        return (RecyclerView) pager.getChildAt(page).findViewById(listId);
    }

    private static void setMobile(ELUser user, String number) throws Exception {
        // The number is sent as form data to the user-creation endpoint under the user's ID.
        AppRunner.call("/stringapi.aspx?CreateUser=1", "UserID=" + user.getId() + "&MobileNo=" + number);
    }

    @Test
    public void phoneContactsOnTheAppAreConnectedOrDisconnectedAndTheOthersInvitedBySms() throws Exception {
        ELUser bob = AppRunner.signedInUser("Bob", "bob-is1");
        ELUser cid = AppRunner.signedInUser("Cid", "cid-is1");
        ELUser ann = AppRunner.signedInUser("Ann", "ann-is1");
        // Bob's stored number is 5551000001, while his device entry reads "555 1000001", so the
        // match must ignore the space.
        setMobile(bob, "5551000001");
        setMobile(cid, "5551000002");
        // Ann is already friends with Cid, so Cid's row offers Disconnect. Bob is on the app but
        // not a friend, so his row offers Connect. Zed has no account and is invited by SMS.
        SocialSupport.makeFriends(ann, cid);
        SocialSupport.deviceContacts(new String[]{"Bob B", "555 1000001", null}, new String[]{"Cid C", "5551000002", null},
                new String[]{"Zed", "5559999999", null});

        ActivityInviteSocial activity = open("Contacts");
        // The Contacts redirect opens pager page 1.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        RecyclerView list = activity.findViewById(R.id.rvContacts);
        AppRunner.waitFor(() -> SocialSupport.rows(list) == 3);
        // Bob's row shows a line starting with "On" under his name; the regex leaves the rest of
        // that line free.
        assertTrue(AppRunner.visibleTexts(SocialSupport.row(list, 0)).matches("Bob B\nOn .+\nConnect\n"));
        assertEquals("Disconnect", ((Button) SocialSupport.row(list, 1).findViewById(R.id.btnAction)).getText().toString());

        Button connect = SocialSupport.row(list, 0).findViewById(R.id.btnAction);
        connect.performClick();
        // Connect sends a friend request. The button turns to Pending, and Bob's request list
        // names Ann.
        AppRunner.waitFor(() -> connect.getText().toString().equals("Pending"));
        assertTrue(AppRunner.call("/FriendsMgmt.aspx?RequestList=1&UserID=" + bob.getId(), null).contains("\"RequesterName\":\"Ann\""));

        Button disconnect = SocialSupport.row(list, 1).findViewById(R.id.btnAction);
        disconnect.performClick();
        AppRunner.waitFor(() -> disconnect.getText().toString().equals("Connect"));
        // Disconnecting Cid leaves Ann with no friends, which the server returns as an empty JSON
        // array.
        assertEquals("[]", AppRunner.call("/FriendsMgmt.aspx?GetFriends=1&UserID=" + ann.getId(), null));

        SocialSupport.row(list, 2).findViewById(R.id.btnAction).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        // Zed's invite starts an sms: URI with his number and a body naming Ann as the inviter.
        assertEquals(Uri.parse("sms:5559999999"), sms.getData());
        assertTrue(sms.getStringExtra("sms_body").contains("Ann has invited you"));
    }

    @Test
    public void emailContactsAreInvitedByMailAndFacebookAsksToConnectFirst() throws Exception {
        AppRunner.signedInUser("Ann", "ann-is2");
        SocialSupport.deviceContacts(new String[]{"Zoe", null, "zoe@example.net"});
        ActivityInviteSocial activity = open("Invite");
        // Email contacts sit on pager child 3. Zoe has no phone number, only an email address.
        RecyclerView list = page(activity, 3, R.id.rvContacts);
        AppRunner.waitFor(() -> SocialSupport.rows(list) == 1);
        assertEquals("Zoe\nInvite\n", AppRunner.visibleTexts(SocialSupport.row(list, 0)));
        SocialSupport.row(list, 0).findViewById(R.id.btnAction).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Mail goes out through ACTION_SENDTO with a mailto URI that carries query parameters
        // after the address.
        assertTrue(mail.getDataString(), mail.getDataString().startsWith("mailto:zoe@example.net?"));

        // On the Facebook page, the connect button is shown before any friends are listed.
        assertEquals(View.VISIBLE, page(activity, 2, R.id.rvFacebookFriends).getRootView().findViewById(R.id.btnConnectFacebook).getVisibility());
    }

    @Test
    public void invitingByTextMessageHandsTheInvitationToTheMessagingApp() throws Exception {
        AppRunner.signedInUser("Ann", "ann-is3");
        ActivityInviteSocial activity = open("Invite");
        // The Invite redirect opens page 0, the option list, whose first row is Text Message.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        RecyclerView options = activity.findViewById(R.id.rvInviteOptions);
        View first = SocialSupport.row(options, 0);
        assertEquals("Text Message\n", AppRunner.visibleTexts(first));
        first.performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        // The messaging app is reached through ACTION_VIEW on an sms URI, and the body names Ann
        // as the inviter.
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms", sms.getData().getScheme());
        assertTrue(sms.getStringExtra("sms_body").contains("Ann has invited you"));
    }

    @Test
    public void phoneContactsScreenListsTheDevicesContacts() throws Exception {
        AppRunner.signedInUser("Ann", "ann-is4");
        // Both contacts are named Bob B, and both rows are shown. The first number is shown
        // without its space, so "555 1000001" becomes "5551000001".
        SocialSupport.deviceContacts(new String[]{"Bob B", "555 1000001", null}, new String[]{"Bob B", "5551000003", null});
        ActivityPhoneContacts activity = Robolectric.buildActivity(ActivityPhoneContacts.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvPhoneContact);
        AppRunner.waitFor(() -> SocialSupport.rows(list) == 2);
        assertEquals("Bob B\n5551000001\n", AppRunner.visibleTexts(SocialSupport.row(list, 0)));
        assertEquals("Bob B\n5551000003\n", AppRunner.visibleTexts(SocialSupport.row(list, 1)));
    }
}
