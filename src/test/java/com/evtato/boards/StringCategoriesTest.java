/*
 * Tests picking a topic through the category screen and its topics screen, and offline loading of
 * both. The categories screen opens with action "N", and list() waits until a screen's list has
 * items. Opening a category starts the topics screen, which AppRunner.follow turns into a live
 * activity. Creating a topic's board there finishes the screen and returns to the dashboard. The
 * offline test first loads screens online, then reopens them offline to check what is shown
 * without the server.
 */
package com.evtato.boards;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.evtato.AppRunner;
import com.evtato.R;
import com.evtato.activity.ActivityDashboard;
import com.evtato.activity.ActivityStringCategories;
import com.evtato.activity.ActivityStringSubCategories;
import com.evtato.entity.ELUser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StringCategoriesTest {

    private static ActivityStringCategories openCategories() {
        return Robolectric.buildActivity(ActivityStringCategories.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityStringCategories.class).putExtra("action", "N")).setup().get();
    }

    /**
     * The wait ends once the adapter holds at least one item, so it does not check a particular
     * count.
     */
    private static RecyclerView list(Activity activity, int id) throws Exception {
        final RecyclerView list = (RecyclerView) activity.findViewById(id);
        AppRunner.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void pickingATopicCreatesItsBoardAndReturnsToTheDashboard() throws Exception {
        ELUser ann = AppRunner.signedInUser("Ann", BoardScreens.unique("ann"));
        final ActivityStringCategories categories = openCategories();
        final RecyclerView rows = list(categories, R.id.rvCategories);
        // Three categories, in this order.
        assertEquals("Travel\n|\nFood\n|\nShopping\n|\n", BoardScreens.rows(categories, rows));

        SearchView search = (SearchView) ((Toolbar) categories.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        search.setQuery("SHOP", false);
        // "SHOP" leaves only Shopping.
        AppRunner.waitFor(() -> rows.getAdapter().getItemCount() == 1 && BoardScreens.rows(categories, rows).equals("Shopping\n|\n"));
        BoardScreens.row(categories, rows, 0).findViewById(R.id.cvParent).performClick();
        // peek leaves the intent queued for the follow call below.
        Intent next = shadowOf(categories).peekNextStartedActivity();
        assertEquals(ActivityStringSubCategories.class.getName(), next.getComponent().getClassName());
        // Shopping is passed as catid "3" together with its name.
        assertEquals("3", next.getStringExtra("catid"));
        assertEquals("Shopping", next.getStringExtra("catname"));

        Activity topics = AppRunner.follow(categories);
        RecyclerView topicRows = list(topics, R.id.rvSubCategories);
        View topic = BoardScreens.row(topics, topicRows, 0);
        assertEquals("Gift ideas for a birthday\n", AppRunner.visibleTexts(topic));
        // The topic row shows the privacy icon, and the board created from it is stored as
        // Private.
        assertEquals(View.VISIBLE, topic.findViewById(R.id.ivPrivacy).getVisibility());
        topic.findViewById(R.id.ivCreateBoard).performClick();
        // The topics screen finishes after creating the board, then the toast and a dashboard
        // start follow.
        AppRunner.waitFor(topics::isFinishing);
        assertEquals("Board Created", ShadowToast.getTextOfLatestToast());
        assertEquals(ActivityDashboard.class.getName(), shadowOf(topics).getNextStartedActivity().getComponent().getClassName());
        JSONObject board = BoardScreens.boardRowOnServer(ann.getId(), 0);
        assertEquals("Gift ideas for a birthday", board.getString("BoardName"));
        // The server row keeps the topic's StringID and its CategoryID.
        assertEquals("6f1c2a10-0000-4000-8000-000000000003", board.getString("StringID"));
        assertEquals("3", board.getString("CategoryID"));
        assertEquals("Private", board.getString("BoardStatus"));
    }

    @Test
    public void offlineTheTopicsComeFromTheCacheOrAToastSaysSo() throws Exception {
        AppRunner.signedInUser("Ann", BoardScreens.unique("ann"));
        BoardScreens.offline();
        // When offline with nothing loaded, the screen only toasts and never attaches an adapter.
        ActivityStringCategories empty = openCategories();
        assertEquals("Connect to the internet .You are offline.", ShadowToast.getTextOfLatestToast());
        assertTrue(((RecyclerView) empty.findViewById(R.id.rvCategories)).getAdapter() == null);

        BoardScreens.online();
        ActivityStringCategories categories = openCategories();
        list(categories, R.id.rvCategories);
        // Row 1 is Food; opening it online loads the topics that are later shown offline for catid
        // "2".
        BoardScreens.row(categories, (RecyclerView) categories.findViewById(R.id.rvCategories), 1).findViewById(R.id.cvParent).performClick();
        Activity topics = AppRunner.follow(categories);
        list(topics, R.id.rvSubCategories);
        // Category "3" topics are also loaded by opening that screen directly.
        list(Robolectric.buildActivity(ActivityStringSubCategories.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityStringSubCategories.class).putExtra("catid", "3")).setup().get(), R.id.rvSubCategories);

        // When offline again, both the category list and catid "2" topics still show the lists
        // loaded earlier.
        BoardScreens.offline();
        ActivityStringCategories cached = openCategories();
        assertEquals("Travel\n|\nFood\n|\nShopping\n|\n", BoardScreens.rows(cached, (RecyclerView) cached.findViewById(R.id.rvCategories)));
        Activity cachedTopics = Robolectric.buildActivity(ActivityStringSubCategories.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityStringSubCategories.class).putExtra("catid", "2")).setup().get();
        assertEquals("Where to eat this weekend\n|\n", BoardScreens.rows(cachedTopics, (RecyclerView) cachedTopics.findViewById(R.id.rvSubCategories)));
    }
}
