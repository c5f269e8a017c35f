/*
 * Launches the app as a new install, goes through the guide to the main screen, then draws the
 * main window into a bitmap and writes it out as a PNG under target.
 */
package com.quateno.duizhuang;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.quateno.duizhuang.ui.main.MainActivity;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the API server stand-in, launches the app from the
 * manifest's launcher intent on a new install, follows it through the guide to the main screen
 * and saves a screenshot of it as target/main-screen.png. Left out of the normal test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppLauncher extends AppTestBase {

    @Test
    public void start() throws Exception {
        MainActivity main = launchNewInstall();
        View screen = main.getWindow().getDecorView();
        // With the qualifiers above, 360x640 dp at mdpi is 360x640 px; native graphics mode makes
        // draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target folder does not exist.
        try (OutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen: target/main-screen.png");
    }
}
