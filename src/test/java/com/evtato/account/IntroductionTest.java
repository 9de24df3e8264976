/*
 * Walks the first-launch introduction pager with the Next and Skip buttons. Either route must end
 * by starting the login screen, finishing the introduction and clearing the first-launch flag held
 * by IntroductionScreenSession.
 */
package com.evtato.account;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.evtato.R;
import com.evtato.activity.ActivityIntroduction;
import com.evtato.activity.ActivityLogin;
import com.evtato.util.IntroductionScreenSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntroductionTest {

    /**
     * Shared end check for both routes: the next started activity must be the login screen and the
     * introduction must be finishing. A fresh session read from the application must report first
     * launch as done.
     */
    private static void assertOpensLoginAndClearsFirstLaunch(ActivityIntroduction intro) {
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(ActivityLogin.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());
        assertFalse(new IntroductionScreenSession(RuntimeEnvironment.getApplication()).isFirstTimeLaunch());
    }

    @Test
    public void nextWalksThroughThePagesThenOpensTheLogin() {
        ActivityIntroduction intro = Robolectric.buildActivity(ActivityIntroduction.class).setup().get();
        ViewPager pager = intro.findViewById(R.id.viewPager);
        Button next = intro.findViewById(R.id.btnNext);
        // With three pages, two clicks reach the last page (index 2). There the label turns to Get
        // Started while the flag is still set, and only the third click leaves.
        assertEquals(3, pager.getAdapter().getCount());
        next.performClick();
        next.performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Get Started", next.getText().toString());
        assertTrue(new IntroductionScreenSession(intro).isFirstTimeLaunch());
        next.performClick();
        assertOpensLoginAndClearsFirstLaunch(intro);
    }

    @Test
    public void skipOpensTheLoginFromTheFirstPage() {
        ActivityIntroduction intro = Robolectric.buildActivity(ActivityIntroduction.class).setup().get();
        intro.findViewById(R.id.btnSkip).performClick();
        assertOpensLoginAndClearsFirstLaunch(intro);
    }
}
