/*
 * Checks launcher routing for three device states within a single test. A fresh install opens the
 * introduction, clearing the first-launch flag opens login, and a stored logged-in user opens the
 * dashboard. Each state builds on the one before, so the order of the steps matters.
 */
package com.evtato;

import android.app.Activity;

import com.evtato.activity.ActivityDashboard;
import com.evtato.activity.ActivityIntroduction;
import com.evtato.activity.ActivityLogin;
import com.evtato.db.SQLiteFetcher;
import com.evtato.entity.ELUser;
import com.evtato.util.IntroductionScreenSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void firstLaunchShowsTheIntroductionThenTheLoginThenTheDashboardOfTheStoredUser() throws Exception {
        Activity first = AppRunner.launch();
        assertEquals(ActivityIntroduction.class, first.getClass());

        // Without clearing this flag, each launch would land on the introduction again.
        new IntroductionScreenSession(RuntimeEnvironment.getApplication()).setFirstTimeLaunch(false);
        assertEquals(ActivityLogin.class, AppRunner.launch().getClass());

        ELUser user = new ELUser();
        user.setId("1");
        user.setName("Ann");
        user.setIsLoggedIn(1);
        // A row with isLoggedIn set to 1 is expected to route the launcher to the dashboard.
        new SQLiteFetcher(RuntimeEnvironment.getApplication()).InsertUser(user);
        assertEquals(ActivityDashboard.class, AppRunner.launch().getClass());
    }
}
