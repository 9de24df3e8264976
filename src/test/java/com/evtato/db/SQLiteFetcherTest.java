/*
 * Exercises the local SQLite cache through Robolectric's application context. The first test
 * covers a single user row that is inserted, updated one column at a time and then deleted. The
 * second test covers a board table whose rows come back with their items attached by board ID.
 * Each test builds its own fetcher from the field initializer.
 */
package com.evtato.db;

import com.evtato.entity.ELBoard;
import com.evtato.entity.ELBoardItem;
import com.evtato.entity.ELUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SQLiteFetcherTest {

    private final SQLiteFetcher fetcher = new SQLiteFetcher(RuntimeEnvironment.getApplication());

    @Test
    public void userRowIsStoredLoggedInAndUpdatedColumnByColumn() {
        // With no stored row, isUserPresent is false and getUserInfo returns null rather than an
        // empty user.
        assertFalse(fetcher.isUserPresent());
        assertNull(fetcher.getUserInfo());

        ELUser user = new ELUser();
        user.setName("Ann");
        user.setEmail("ann@example.org");
        user.setSocialType("Google");
        fetcher.InsertUser(user);
        assertTrue(fetcher.isUserPresent());
        // A freshly inserted row reads as logged out (0), since the test sets no login flag on the
        // user.
        assertEquals(0, fetcher.getUserInfo().getIsLoggedIn());

        // Each update touches one column; the name check afterwards shows the other columns
        // survive.
        fetcher.UpdateIsLoggedIn(1);
        fetcher.UpdateUserId("42");
        fetcher.UpdateProfilePicServerUrl("http://127.0.0.1/p.jpg");
        fetcher.UpdateUserMobileStatus(1);
        ELUser stored = fetcher.getUserInfo();
        assertEquals(1, stored.getIsLoggedIn());
        assertEquals("42", stored.getId());
        assertEquals("http://127.0.0.1/p.jpg", stored.getPicServerUrl());
        assertEquals(1, stored.getMobileVerified());
        assertEquals("Ann", stored.getName());

        fetcher.deleteUserInfo();
        assertFalse(fetcher.isUserPresent());
    }

    @Test
    public void boardCacheKeepsEachBoardWithItsItems() {
        ArrayList<ELBoard> boards = new ArrayList<>();
        boards.add(board("1", "Trip"));
        boards.add(board("2", "Food"));
        // InsertBulkBoards returns the number of rows it stored, which is two here.
        assertEquals(2, fetcher.InsertBulkBoards(boards));

        ArrayList<ELBoardItem> items = new ArrayList<>();
        items.add(item("i1", "1"));
        items.add(item("i2", "1"));
        items.add(item("i3", "2"));
        fetcher.InsertBulkBoardItems(items);

        ArrayList<ELBoard> cached = fetcher.getBoards();
        assertEquals(2, cached.size());
        // The order returned by getBoards is not relied on, so the board is picked by its ID.
        ELBoard trip = "1".equals(cached.get(0).getBoardID()) ? cached.get(0) : cached.get(1);
        assertEquals("Trip", trip.getBoardName());
        // A suggestion flag set to true comes back true, so the boolean survives storage.
        assertTrue(trip.getIsSuggestionOn());
        // Items are grouped by board ID: i1 and i2 belong to board 1, and i3 belongs to board 2.
        assertEquals(2, trip.getItems().size());

        // The board and its items are deleted by separate calls. After both, only board 2 remains,
        // with its one item.
        fetcher.deleteBoardOnBoardID("1");
        fetcher.deleteBoardItemsOnBoardID("1");
        cached = fetcher.getBoards();
        assertEquals(1, cached.size());
        assertEquals(1, cached.get(0).getItems().size());
    }

    /**
     * Only the ID, the name and the suggestion flag carry meaning; every other string field is set
     * to empty.
     */
    private static ELBoard board(String id, String name) {
        ELBoard board = new ELBoard();
        board.setBoardID(id);
        board.setBoardName(name);
        board.setStringID("");
        board.setCategoryID("");
        board.setCreatedOn("");
        board.setCreatedBy("");
        board.setBoardStatus("");
        board.setIsSuggestionOn(true);
        board.setCoverImagePath("");
        board.setCoverImageThumbPath("");
        board.setModifiedOn("");
        board.setBoardType("");
        board.setBoardURL("");
        board.setFlag("");
        return board;
    }

    /**
     * Items carry only an ID, a board ID and the type Text.
     */
    private static ELBoardItem item(String id, String boardId) {
        ELBoardItem item = new ELBoardItem();
        item.setId(id);
        item.setBoardID(boardId);
        item.setItemType("Text");
        return item;
    }
}
