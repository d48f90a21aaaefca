/*
 * Starts the app in Robolectric through the launcher intent, lets its posted work finish, prints
 * the shown page index, the drawer state and the menu row count, and saves a picture of the
 * window. main runs the single test through JUnitCore and turns the result into the exit code.
 */
package com.jalvalix.ReadQuran;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import com.github.barteksc.pdfviewer.PDFView;
import com.jalvalix.ReadQuran.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app, run by mvn -q test-compile exec:java (not by mvn test): Robolectric hosts the app,
 * MainActivity is started from the manifest's launcher intent, and what the screen shows is printed
 * and drawn to target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    public static void main(String[] args) {
        // Exits with status 1 after printing the first failure's trace; with no failure it exits
        // with 0.
        for (Failure failure : new JUnitCore().run(Launcher.class).getFailures()) {
            System.err.println(failure.getTrace());
            System.exit(1);
        }
        System.exit(0);
    }

    @Test
    public void launch() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // The intent the home screen would send, so MainActivity is reached through the manifest's
        // launcher entry.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup takes the activity through create, start and resume so its views exist and are
        // laid out before they are looked up.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs tasks posted during start-up, such as the page render callback, before anything is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        PDFView pdfView = activity.findViewById(R.id.pdfView);
        DrawerLayout drawerLayout = activity.findViewById(R.id.activity_main);
        ListView menu = activity.findViewById(R.id.listview);
        System.out.println("page index on show: " + pdfView.getCurrentPage());
        System.out.println("drawer open: " + drawerLayout.isDrawerOpen(Gravity.LEFT));
        System.out.println("menu rows: " + menu.getCount());

        View window = activity.getWindow().getDecorView();
        // Sized to the laid-out window; native graphics mode gives the bitmap real pixels to draw
        // into.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/launch.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window drawn to " + png.getAbsolutePath());
    }
}
