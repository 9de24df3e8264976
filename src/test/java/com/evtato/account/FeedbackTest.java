/*
 * Drives the feedback screen under Robolectric against the server reached through AppRunner, and
 * checks one successful send and the cases where nothing is sent. Each test signs a user in
 * through AppRunner before building the activity. It then compares the server's recorded feedback
 * list with what the screen should have posted.
 */
package com.evtato.account;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.evtato.AppRunner;
import com.evtato.R;
import com.evtato.activity.ActivityFeedback;
import com.evtato.entity.ELUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * Counts the entries AppRunner reports under the "feedback" key. The cast assumes that entry
     * is a list of string arrays.
     */
    @SuppressWarnings("unchecked")
    private static int feedbackCount() throws Exception {
        return ((List<String[]>) AppRunner.serverState("feedback")).size();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void sendPostsTheTextOfTheSignedInUser() throws Exception {
        ELUser user = AppRunner.signedInUser("Fay", "fb-feedback-1");
        final ActivityFeedback feedback = Robolectric.buildActivity(ActivityFeedback.class).setup().get();
        ((EditText) feedback.findViewById(R.id.etFeedback)).setText("  Please add dark mode  ");
        feedback.findViewById(R.id.tvAction).performClick();
        // A send finishes the activity, so the toast and server state are read only after this
        // wait.
        AppRunner.waitFor(() -> feedback.isFinishing());
        assertEquals("Thank You For Your Feedback", ShadowToast.getTextOfLatestToast());
        List<String[]> held = (List<String[]>) AppRunner.serverState("feedback");
        // The newest entry is the last in the list. Element 0 holds the user id and element 1 the
        // text.
        String[] last = held.get(held.size() - 1);
        assertEquals(user.getId(), last[0]);
        assertEquals("Please add dark mode", last[1]);
    }

    @Test
    public void emptyTextOrNoNetworkSendsNothing() throws Exception {
        AppRunner.signedInUser("Fay", "fb-feedback-2");
        ActivityFeedback feedback = Robolectric.buildActivity(ActivityFeedback.class).setup().get();
        // Taken before any click, so the final comparison shows that neither refused send added an
        // entry.
        int before = feedbackCount();
        feedback.findViewById(R.id.tvAction).performClick();
        assertEquals("Please Enter Your Feedback", ShadowToast.getTextOfLatestToast());

        // Clearing the active network makes the second click, with text present, hit the offline
        // check instead of the empty-text one.
        shadowOf((ConnectivityManager) feedback.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((EditText) feedback.findViewById(R.id.etFeedback)).setText("Great app");
        feedback.findViewById(R.id.tvAction).performClick();
        assertEquals("Connect to the internet .You are offline.", ShadowToast.getTextOfLatestToast());
        // The pause gives any background send time to reach the server, so an equal count means
        // none was made, not that one was still in flight.
        Thread.sleep(300);
        assertEquals(before, feedbackCount());
        // The screen stays open with its action still shown, so another send can be tried.
        assertFalse(feedback.isFinishing());
        assertTrue(feedback.findViewById(R.id.tvAction).isShown());
    }
}
