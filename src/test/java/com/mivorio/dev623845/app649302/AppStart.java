/*
 * start builds the launcher through its whole start-up with a visible window and waits for posted
 * work. It then draws the decor view into a bitmap and hands the same view tree to printTexts,
 * which walks it depth first. Native graphics mode makes the drawing produce real pixels.
 */
package com.mivorio.dev623845.app649302;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * README's start command, not part of the test run: launches the launcher activity in
 * Robolectric, writes its window to target/launcher.png and prints the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws IOException {
        // visible() attaches the window so the decor view gets a real size. A zero width or height
        // would make createBitmap throw.
        Activity activity = Robolectric.buildActivity(MainDashboardActivity.class).setup().visible().get();
        // Runs the work posted to the paused main looper, such as the RecyclerView's layout, so
        // the grid entries exist before drawing.
        ShadowLooper.idleMainLooper();
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File screenshot = new File("target/launcher.png");
        try (FileOutputStream out = new FileOutputStream(screenshot)) {
            // PNG is lossless, so the quality of 100 is ignored. The target directory must already
            // exist, or opening the stream fails.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + screenshot.getAbsolutePath());
        printTexts(window);
    }

    private static void printTexts(View view) {
        // isShown also requires every ancestor to be visible. Texts print in depth-first tree
        // order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
