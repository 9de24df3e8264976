/*
 * Launches the app through AppRunner and lays the front screen out at a fixed 480x800 pixels. It
 * draws that screen into a bitmap saved as a PNG, then prints the server address, the screen's
 * class and its visible texts.
 */
package com.evtato;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The README's start command: launches the app, prints the screen it shows and writes it to target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = AppRunner.launch();
        View root = activity.getWindow().getDecorView();
        // Measuring and laying out with EXACTLY gives the decor view a real size before drawing,
        // and the size matches the bitmap's.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and the target directory must
        // already exist or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Server: " + AppRunner.serverUrl());
        System.out.println("Screen: " + activity.getClass().getName());
        // Hidden views contribute nothing, and each non-empty text view adds one line.
        System.out.print(AppRunner.visibleTexts(root));
        System.out.println("Picture: target/screen.png");
    }
}
