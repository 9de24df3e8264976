/*
 * Drives the web store screen under Robolectric and checks what it saves to a board. The first
 * test types a page address, toggles the network to see the offline message appear and go away,
 * and then adds the page twice: once as a Web card through the image browser button, and once as a
 * WebLink through a confirm dialog. The second test starts the image browser directly with two
 * images built in the test and adds the second one. Both tests read the board's items back from
 * the server as JSON text and match fragments, so they rely on the field order in those responses.
 */
package com.evtato.content;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.evtato.AppRunner;
import com.evtato.R;
import com.evtato.activity.ActivityBoardDetails;
import com.evtato.activity.ActivityWebImageBrowser;
import com.evtato.activity.ActivityWebStore;
import com.evtato.entity.ELUser;
import com.evtato.entity.ELWebElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebStoreTest {

    /** Changes the connection as Android does: the new state, then its broadcast. */
    private static void connection(NetworkInfo network) {
        // The shadowed active network is set before the broadcast goes out, so any receiver that
        // reads the connectivity service sees the new value; passing null makes it report no
        // network at all.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcast receivers run on the main looper, so idling it delivers the broadcast before
        // the caller asserts on the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTypedPageIsAddedAsARichCardAndAsALink() throws Exception {
        ELUser ann = AppRunner.signedInUser("Ann", "ann-ws1");
        final String board = BoardDetailsTest.createBoard(ann, "Reading", "2");
        ActivityBoardDetails boardScreen = BoardDetailsTest.openLoaded(BoardDetailsTest.ownBoard(board, "Reading", "2"));
        boardScreen.findViewById(R.id.fabWeb).performClick();
        // The screen started by the web button is followed and checked to be the web store before
        // any of its views are used.
        final Activity store = AppRunner.follow(boardScreen);
        assertEquals(ActivityWebStore.class, store.getClass());
        final RecyclerView stores = store.findViewById(R.id.rvWebStores);
        AppRunner.waitFor(() -> stores.getAdapter() != null);
        BoardDetailsTest.layOut(stores);
        // visibleTexts ends each text with a newline, so exactly one store row gives the single
        // line "Example Food".
        assertEquals("Example Food\n", AppRunner.visibleTexts(stores));

        // With the search box still empty, Go must only show a hint toast and must not load
        // anything.
        store.findViewById(R.id.btnGo).performClick();
        assertEquals("Enter A Web Address Or Search Text", ShadowToast.getTextOfLatestToast());
        String page = AppRunner.serverUrl() + "/tc.html";
        ((EditText) store.findViewById(R.id.etSearch)).setText(page);
        store.findViewById(R.id.btnGo).performClick();
        // The image browser button exists only once the page has loaded, so its appearance is used
        // as the signal that loading is done.
        AppRunner.waitFor(() -> store.findViewById(R.id.fabImageBrowser) != null);
        // The offline message belongs to the fragment hosted in container_body, so it is looked up
        // in that fragment's view and not in the activity.
        View message = ((FragmentActivity) store).getSupportFragmentManager().findFragmentById(R.id.container_body).getView().findViewById(R.id.tvMessage);
        // The current network is saved here so it can be restored after the offline check.
        NetworkInfo network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        connection(null);
        assertEquals("Connect to the internet .You are offline.\n", AppRunner.visibleTexts(message));
        connection(network);
        assertEquals(View.GONE, message.getVisibility());

        store.findViewById(R.id.fabImageBrowser).performClick();
        // Workflow 3 receives the card. Its name comes from the loaded page ("Terms of Use"),
        // while its description holds the typed address and its type is Web.
        AppRunner.waitFor(() -> BoardDetailsTest.workflowItems(board, ann, 3).contains("\"ItemName\":\"Terms of Use\""));
        assertTrue(BoardDetailsTest.workflowItems(board, ann, 3).contains("\"Description\":\"" + page + "\",\"ItemType\":\"Web\""));
        // The toast is awaited because it can arrive after the item is already on the server.
        AppRunner.waitFor(() -> "Item Added Successfully".equals(ShadowToast.getTextOfLatestToast()));

        // The link button asks for confirmation. Once accepted, the typed address is stored as
        // both name and source link, with the type WebLink.
        store.findViewById(R.id.fabLink).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunner.waitFor(() -> BoardDetailsTest.workflowItems(board, ann, 3).contains("\"ItemName\":\"" + page + "\",\"Sourcelink\":\"" + page + "\""));
        assertTrue(BoardDetailsTest.workflowItems(board, ann, 3).contains("\"ItemType\":\"WebLink\""));
    }

    @Test
    public void aPickedPageImageIsAddedAsAWebCard() throws Exception {
        ELUser ann = AppRunner.signedInUser("Ann", "ann-ws2");
        final String board = BoardDetailsTest.createBoard(ann, "Decor", "2");
        // Two images are built so that a click at adapter position 1 can be told apart from
        // position 0: the saved item must be Rug, not Lamp.
        ArrayList<ELWebElement> images = new ArrayList<>();
        for (String name : new String[]{"Lamp", "Rug"}) {
            ELWebElement image = new ELWebElement();
            image.setName(name);
            image.setTitle("-");
            image.setPicUrl(AppRunner.serverUrl() + "/img/" + name + ".png");
            image.setItemUrl("https://shop.example/" + name);
            images.add(image);
        }
        final Activity activity = Robolectric.buildActivity(ActivityWebImageBrowser.class, new Intent(RuntimeEnvironment.getApplication(),
                ActivityWebImageBrowser.class).putExtra("WorkflowName", "Other").putExtra("BoardID", board).putParcelableArrayListExtra("ImageList", images)).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rvWebImages);
        // View holders exist only after layout, so the list is laid out before position 1 is
        // looked up.
        BoardDetailsTest.layOut(rv);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The browser finishing is the point at which the saved card is read back.
        AppRunner.waitFor(activity::isFinishing);
        // The card keeps the image URL as its source link, the item page URL as its description,
        // empty keywords, and the signed-in user's ID as the adder.
        assertTrue(BoardDetailsTest.workflowItems(board, ann, 3).contains("\"ItemName\":\"Rug\",\"Sourcelink\":\"" + AppRunner.serverUrl()
                + "/img/Rug.png\",\"Keywords\":\"\",\"AddedByID\":\"" + ann.getId()));
        assertTrue(BoardDetailsTest.workflowItems(board, ann, 3).contains("\"Description\":\"https://shop.example/Rug\",\"ItemType\":\"Web\""));
    }
}
