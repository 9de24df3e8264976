/*
 * Drives the add-image screen under Robolectric's native graphics mode, so a real PNG can be
 * written and read back through a file Uri. The board and its signed-in owner come from the
 * helpers in BoardDetailsTest. The screen is opened with extras naming the board, the picture
 * source and the workflow. The test answers the gallery pick that the screen starts, then checks
 * the saved item through the board's workflow listing.
 */
package com.evtato.content;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.evtato.AppRunner;
import com.evtato.R;
import com.evtato.activity.ActivityAddImageToBoard;
import com.evtato.entity.ELUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddImageToBoardTest {

    /**
     * Writes a blank 60 by 40 PNG at quality 100, so the picker result points at a file that
     * decodes as an image.
     */
    static void writePicture(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Fixes the workflow to Other, matching the extras the board screen sends for a gallery pick.
     * setup() runs create, start and resume, so a picker started on opening is already recorded on
     * the shadow.
     */
    static Activity open(String board, String type) {
        return Robolectric.buildActivity(ActivityAddImageToBoard.class, new Intent(RuntimeEnvironment.getApplication(), ActivityAddImageToBoard.class)
                .putExtra("BoardID", board).putExtra("ImageType", type).putExtra("WorkflowName", "Other")).setup().get();
    }

    @Test
    public void aGalleryPictureIsSentWithItsTitle() throws Exception {
        ELUser ann = AppRunner.signedInUser("Ann", "ann-ai1");
        final String board = BoardDetailsTest.createBoard(ann, "Photos", "2");

        final Activity gallery = open(board, "Gallery");
        // The Gallery type starts a chooser that wraps an ACTION_PICK intent. This same chooser
        // object is later handed to receiveResult, so the picked Uri is routed back to the request
        // that asked for it.
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Sending with no picture, and then with a picture but no title, each only raises a toast;
        // they are checked in that order.
        gallery.findViewById(R.id.fabSendImage).performClick();
        assertEquals("Select Image", ShadowToast.getTextOfLatestToast());
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        writePicture(picked);
        shadowOf(gallery).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        gallery.findViewById(R.id.fabSendImage).performClick();
        assertEquals("Enter Image Title", ShadowToast.getTextOfLatestToast());
        ((EditText) gallery.findViewById(R.id.etImageTitle)).setText("Sunset & sea");
        gallery.findViewById(R.id.fabSendImage).performClick();
        AppRunner.waitFor(gallery::isFinishing);
        // Items the owner adds to the Other workflow are read back from workflow 3 throughout
        // these tests. The DOTALL regex checks the title, the Images type and an uploaded picture
        // link in one pass.
        String saved = BoardDetailsTest.workflowItems(board, ann, 3);
        assertTrue(saved, saved.matches("(?s).*\"ItemName\":\"Sunset & sea\".*\"ItemType\":\"Images\".*\"Picturelink\":\"http[^\"]*/uploads/.*"));
    }
}
