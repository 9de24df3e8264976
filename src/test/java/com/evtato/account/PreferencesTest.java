/*
 * Checks the interest pickers: the grouped ActivityPreferences list with a nested list per group,
 * and the flat tile list of ActivityNewPreferences. Each test signs a user in, waits for the
 * adapter and forces a layout so row views exist. It then taps rows, presses Done and compares the
 * interests the server holds for that user. Done needs at least two picks. On success it opens the
 * dashboard and leaves SELECTED_PREFERENCES_COUNT at 0.
 */
package com.evtato.account;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evtato.AppRunner;
import com.evtato.R;
import com.evtato.activity.ActivityDashboard;
import com.evtato.activity.ActivityNewPreferences;
import com.evtato.activity.ActivityPreferences;
import com.evtato.entity.ELUser;
import com.evtato.util.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    /**
     * A RecyclerView binds no rows until measured and laid out, so the list gets an exact 480 by
     * 4000 pixel frame once the adapter arrives. The tall height lets the rows the tests touch be
     * bound in one pass.
     */
    private static RecyclerView loaded(final Activity activity) throws Exception {
        final RecyclerView list = activity.findViewById(R.id.rvPreferencesParent);
        AppRunner.waitFor(() -> list.getAdapter() != null);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, so this
     * is used only for positions inside the frame.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.tvTitle)).getText().toString();
    }

    /**
     * Returns the interests the server holds for one user id, or null when none were ever posted;
     * the refusal tests rely on that null.
     */
    @SuppressWarnings("unchecked")
    private static List<Map<String, String>> interestsOnServer(String userId) throws Exception {
        return ((Map<String, List<Map<String, String>>>) AppRunner.serverState("interests")).get(userId);
    }

    private static void doneGoesToTheDashboard(final Activity activity) throws Exception {
        activity.findViewById(R.id.tvDone).performClick();
        AppRunner.waitFor(() -> activity.isFinishing());
        assertEquals(ActivityDashboard.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Besides opening the dashboard, Done must leave the session's pick counter at 0.
        assertEquals(0, new SessionManager(activity).getInt("SELECTED_PREFERENCES_COUNT"));
    }

    @Test
    public void pickedInterestsOfTwoGroupsAreSaved() throws Exception {
        ELUser user = AppRunner.signedInUser("Ivy", "iv-groups");
        ActivityPreferences preferences = Robolectric.buildActivity(ActivityPreferences.class).setup().get();
        RecyclerView groups = loaded(preferences);
        assertEquals(3, groups.getAdapter().getItemCount());
        assertEquals("Travel", title(row(groups, 0)));
        RecyclerView travel = row(groups, 0).findViewById(R.id.rvPreferencesChild);
        RecyclerView food = row(groups, 1).findViewById(R.id.rvPreferencesChild);
        // Child lists are laid out inside their group rows, so their rows can be read directly.
        // Beaches is the first Travel item and Recipes the second item of the second group.
        assertEquals("Beaches", title(row(travel, 0)));
        assertEquals("Recipes", title(row(food, 1)));
        row(travel, 0).findViewById(R.id.llParent).performClick();
        row(food, 1).findViewById(R.id.llParent).performClick();
        doneGoesToTheDashboard(preferences);
        List<Map<String, String>> held = interestsOnServer(user.getId());
        assertEquals(2, held.size());
        // Each saved interest is checked as category/subcategory, in this order: Beaches is 1/11
        // and Recipes is 2/22.
        assertEquals("1/11", held.get(0).get("CategoryID") + "/" + held.get(0).get("SubCatID"));
        assertEquals("2/22", held.get(1).get("CategoryID") + "/" + held.get(1).get("SubCatID"));
    }

    @Test
    public void fewerThanTwoPicksAreRefused() throws Exception {
        ELUser user = AppRunner.signedInUser("Ivy", "iv-few");
        ActivityPreferences preferences = Robolectric.buildActivity(ActivityPreferences.class).setup().get();
        RecyclerView travel = row(loaded(preferences), 0).findViewById(R.id.rvPreferencesChild);
        View beaches = row(travel, 0).findViewById(R.id.llParent);
        // One distinct pick, then Beaches is tapped twice, toggling it on and off. Only one item
        // stays selected, so Done is refused.
        row(travel, 1).findViewById(R.id.llParent).performClick();
        beaches.performClick();
        beaches.performClick();
        preferences.findViewById(R.id.tvDone).performClick();
        assertEquals("Please Select At Least 2 Categories", ShadowToast.getTextOfLatestToast());
        // The pause lets any background save run, so the null server entry shows none was made.
        Thread.sleep(300);
        assertFalse(preferences.isFinishing());
        assertNull(interestsOnServer(user.getId()));
    }

    @Test
    public void picksOfAnEarlierVisitDoNotCount() throws Exception {
        ELUser user = AppRunner.signedInUser("Ivy", "iv-again");
        ActivityPreferences first = Robolectric.buildActivity(ActivityPreferences.class).setup().get();
        RecyclerView travel = row(loaded(first), 0).findViewById(R.id.rvPreferencesChild);
        row(travel, 0).findViewById(R.id.llParent).performClick();
        row(travel, 1).findViewById(R.id.llParent).performClick();
        // The first visit makes two picks and leaves by back. The second visit makes one pick and
        // must be refused, so earlier picks are not counted.
        first.onBackPressed();
        ActivityPreferences again = Robolectric.buildActivity(ActivityPreferences.class).setup().get();
        row(row(loaded(again), 0).findViewById(R.id.rvPreferencesChild), 0).findViewById(R.id.llParent).performClick();
        again.findViewById(R.id.tvDone).performClick();
        assertEquals("Please Select At Least 2 Categories", ShadowToast.getTextOfLatestToast());
        assertNull(interestsOnServer(user.getId()));
    }

    @Test
    public void newPreferencesSavesThePickedTiles() throws Exception {
        ELUser user = AppRunner.signedInUser("Ivy", "iv-flat");
        ActivityNewPreferences preferences = Robolectric.buildActivity(ActivityNewPreferences.class).setup().get();
        RecyclerView tiles = loaded(preferences);
        // Six flat tiles. Positions 1 and 4 (Gadgets) are saved as 1/12 and 3/31.
        assertEquals(6, tiles.getAdapter().getItemCount());
        assertEquals("Gadgets", title(row(tiles, 4)));
        row(tiles, 1).findViewById(R.id.llParent).performClick();
        row(tiles, 4).findViewById(R.id.llParent).performClick();
        doneGoesToTheDashboard(preferences);
        List<Map<String, String>> held = interestsOnServer(user.getId());
        assertEquals(2, held.size());
        assertEquals("1/12", held.get(0).get("CategoryID") + "/" + held.get(0).get("SubCatID"));
        assertEquals("3/31", held.get(1).get("CategoryID") + "/" + held.get(1).get("SubCatID"));
    }
}
