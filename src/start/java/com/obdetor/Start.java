/*
 * Runs HomeActivity under Robolectric with native graphics against ApiServer, then polls until
 * each of the three match containers holds at least one view. After that it fixes the window at
 * 1080x1920, prints the visible non-empty texts depth-first in child order, and draws the same
 * layout into a PNG. filled decides when waiting stops, and print walks the laid-out tree
 * recursively.
 */
package com.obdetor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdetor.activity.HomeActivity;
import com.obdetor.stubserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): launches the app under Robolectric, which stands in for the phone,
 * against the API server stand-in, waits for the three match lists, prints the texts the home screen
 * shows and writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void launch() throws Exception {
        ApiServer.ensureStarted();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        int[] containers = {R.id.live_matches_fragment_container, R.id.upcoming_matches_fragment_container,
                R.id.concluded_matches_fragment_container};
        // This makes at most 500 rounds, each running the main looper's queued work and then
        // sleeping 20 ms so network threads can move on. That is roughly 10 s of sleep in all. If
        // the lists never fill, the loop gives up without failing and the output shows whatever
        // has loaded.
        for (int i = 0; i < 500 && !filled(activity, containers); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Measuring and laying out with exact specs gives every view a known size, so the printout
        // and the bitmap both reflect a 1080x1920 screen.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("== What the home screen shows");
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if target
        // does not exist.
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Screenshot: " + png.getAbsolutePath());
    }

    private static boolean filled(HomeActivity activity, int[] containers) {
        for (int id : containers) {
            // Each container must be a LinearLayout or the cast throws; any child at all counts as
            // filled.
            if (((LinearLayout) activity.findViewById(id)).getChildCount() == 0) {
                return false;
            }
        }
        return true;
    }

    private static void print(View view) {
        // isShown is false when this view or any ancestor is not visible, so hidden subtrees are
        // skipped entirely.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
