/*
 * Checks how JSONParser turns flat server rows into parent objects: dashboard rows into boards
 * with items, workflow rows into workflows, preference rows into categories, and the dashboard's
 * Counts array into broadcasts. Each test feeds literal JSON and inspects the returned lists or
 * the broadcasts recorded on the Robolectric application.
 */
package com.evtato.util;

import android.app.Application;
import android.content.Intent;

import com.evtato.entity.ELBoard;
import com.evtato.entity.ELBoardWorkFlow;
import com.evtato.entity.ELPreferencesParent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JSONParserTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Wraps comma-joined Counts entries and BoardData rows in the object parseDashboardList reads;
     * empty strings give empty arrays.
     */
    private static String dashboard(String counts, String rows) {
        return "{\"Counts\":[" + counts + "],\"BoardData\":[" + rows + "]}";
    }

    @Test
    public void dashboardRowsGroupIntoBoardsOnKeyChangeAndTheLastIsClosed() {
        // Five rows give two boards: Trip ends with two items, the second being item 2, so the
        // keyless row x is not among them, and a9 and A9 fall into the one Food board, which holds
        // two items.
        ArrayList<ELBoard> boards = JSONParser.parseDashboardList(dashboard("",
                "{\"BoardID\":\"4\",\"BoardName\":\"Trip\",\"ItemID\":\"1\",\"ItemType\":\"Text\"},"
                        + "{\"ItemID\":\"x\",\"ItemType\":\"Text\"},"
                        + "{\"BoardID\":\"4\",\"ItemID\":\"2\",\"ItemType\":\"Web\"},"
                        + "{\"BoardID\":\"a9\",\"BoardName\":\"Food\",\"ItemType\":\"\"},"
                        + "{\"BoardID\":\"A9\",\"ItemID\":\"3\",\"ItemType\":\"Images\"}"), app);

        assertEquals(2, boards.size());
        assertEquals("Trip", boards.get(0).getBoardName());
        assertEquals(2, boards.get(0).getItems().size());
        assertEquals("2", boards.get(0).getItems().get(1).getId());
        assertEquals("Food", boards.get(1).getBoardName());
        assertEquals(2, boards.get(1).getItems().size());

        // A last row without a key still closes the open board or workflow.
        assertEquals(1, JSONParser.parseDashboardList(dashboard("", "{\"BoardID\":\"4\",\"ItemType\":\"Text\"},{\"ItemType\":\"Text\"}"), app).size());
        assertEquals(1, JSONParser.parseBoardWorkFlow("[{\"WorkFlowDtlsID\":\"10\"},{\"ItemID\":\"5\"}]", app).size());
    }

    @Test
    public void fourCountsAreBroadcastAndOtherNumbersAreNot() {
        // Four entries give four broadcasts whether Cnt is a number, a string or 0; home's 7 goes
        // out as the string "7" under NOTIFICATION_COUNT_MY_BOARD, and the fourth broadcast
        // carries Request's 2.
        String four = "{\"Type\":\"home\",\"Cnt\":7},{\"Type\":\"Joined\",\"Cnt\":\"1\"},"
                + "{\"Type\":\"Members\",\"Cnt\":0},{\"Type\":\"Request\",\"Cnt\":2}";
        JSONParser.parseDashboardList(dashboard(four, ""), app);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(4, sent.size());
        assertEquals("NOTIFICATION_COUNT_MY_BOARD", sent.get(0).getAction());
        assertEquals("7", sent.get(0).getStringExtra("NOTIFICATION_COUNT_MY_BOARD"));
        assertEquals("2", sent.get(3).getStringExtra("NOTIFICATION_COUNT_REQUEST"));

        shadowOf(app).clearBroadcastIntents();
        // Type Home with a capital H is not broadcast, so the type match is case-sensitive.
        JSONParser.parseDashboardList(dashboard("{\"Type\":\"Home\",\"Cnt\":7}", ""), app);
        assertEquals(0, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void nullKeysKeepDefaultsAndABadValueDropsTheOpenBoard() {
        // A null BoardName leaves the name null, while IsSuggestionOn given as the number 1 drops
        // board 2 and keeps only board 1.
        ArrayList<ELBoard> boards = JSONParser.parseDashboardList(dashboard("",
                "{\"BoardID\":\"1\",\"BoardName\":null,\"ItemType\":\"Text\"},"
                        + "{\"BoardID\":\"2\",\"IsSuggestionOn\":1,\"ItemType\":\"Text\"}"), app);
        assertEquals(1, boards.size());
        assertNull(boards.get(0).getBoardName());

        // Input without a Counts array, or null text, gives an empty list instead of throwing.
        assertEquals(0, JSONParser.parseDashboardList("{\"BoardData\":[{\"BoardID\":\"1\",\"ItemType\":\"Text\"}]}", app).size());
        assertEquals(0, JSONParser.parseDashboardList(null, app).size());
    }

    @Test
    public void workflowRowsWithoutAnItemGiveAnEmptyWorkflow() {
        // Workflow 10's only row has no ItemID and yields a workflow with no items; workflow 11's
        // two rows give two items, named from the row holding WorkFlowDtls.
        ArrayList<ELBoardWorkFlow> flows = JSONParser.parseBoardWorkFlow("["
                + "{\"WorkFlowDtlsID\":\"10\",\"WorkFlowDtls\":\"Ideas\"},"
                + "{\"WorkFlowDtlsID\":\"11\",\"WorkFlowDtls\":\"Other\",\"ItemID\":\"5\",\"ItemType\":\"Text\"},"
                + "{\"WorkFlowDtlsID\":\"11\",\"ItemID\":\"6\",\"ItemType\":\"Web\"}]", app);
        assertEquals(2, flows.size());
        assertEquals(0, flows.get(0).getItems().size());
        assertEquals("Other", flows.get(1).getWorkflowName());
        assertEquals(2, flows.get(1).getItems().size());
    }

    @Test
    public void preferenceRowsGroupByCategory() {
        // The two CategoryID 1 rows make one Travel parent with two sub-categories, and the Food
        // row makes the second parent.
        ArrayList<ELPreferencesParent> parents = JSONParser.parsePreferences("["
                + "{\"CategoryID\":\"1\",\"CatName\":\"Travel\",\"SubCatID\":\"11\",\"SubCatName\":\"Beach\"},"
                + "{\"CategoryID\":\"1\",\"CatName\":\"Travel\",\"SubCatID\":\"12\",\"SubCatName\":\"Hills\"},"
                + "{\"CategoryID\":\"2\",\"CatName\":\"Food\",\"SubCatID\":\"21\",\"SubCatName\":\"Pizza\"}]", app);
        assertEquals(2, parents.size());
        assertEquals("Travel", parents.get(0).getTitle());
        assertEquals(2, parents.get(0).getItemList().size());
        assertEquals("Pizza", parents.get(1).getItemList().get(0).getTitle());
    }
}
