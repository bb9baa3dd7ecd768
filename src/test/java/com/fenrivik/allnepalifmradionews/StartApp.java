/*
 * Boots the radio app under Robolectric against the local server and captures its home screen.
 * TestServer.start must run before the launcher activity is built, so the endpoints it writes are
 * in place when the activity loads its data. GamesHubStart.print then walks the drawn view tree
 * and prints its texts.
 */
package com.fenrivik.allnepalifmradionews;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrivik.allnepalifmradionews.Activity.MainActivity;
import com.fenrivik.multigaminglibmod.GamesHubStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start of the radio app (not a test of the suite; Surefire runs it only when named with
 * -Dtest=StartApp): starts the local server, points the endpoints at it, opens the launcher
 * activity, waits for the home tab's data, prints the texts on screen and saves
 * target/start-app.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("Local server: " + TestServer.start());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the list with id tv_lat has an adapter with at least one row. A null view or
        // a null adapter counts as not ready rather than failing, and after ten seconds await
        // fails with "timed out".
        TestServer.await(() -> {
            RecyclerView latest = activity.findViewById(R.id.tv_lat);
            return latest != null && latest.getAdapter() != null && latest.getAdapter().getItemCount() > 0;
        });

        View root = activity.getWindow().getDecorView();
        GamesHubStart.print(root);
        // The decor view gets its size from the layout under the configured 360x640dp screen, and
        // a zero width or height would make createBitmap throw. Drawing into an ARGB_8888 bitmap
        // relies on the native graphics mode set on the class.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-app.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect. The path is relative
            // to the working directory, and the target folder must already exist for the stream to
            // open.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-app.png");
    }
}
