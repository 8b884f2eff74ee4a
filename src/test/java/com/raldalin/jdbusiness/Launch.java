/*
 * Starts the app through its launcher under native graphics, prints the texts of the first-run
 * dialog and of the home screen, and saves a PNG of the home screen for inspection.
 */
package com.raldalin.jdbusiness;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command (mvn test -Dtest=Launch): starts the app as Android would, through the
 * manifest's launcher, against the backend, agrees to the first-run dialog and prints what the home
 * screen shows; target/screen.png holds a screenshot.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends AppTest {

    @Test
    public void start() throws Exception {
        Activity splash = StartTest.launch();
        System.out.println("== " + splash.getClass().getSimpleName() + ": " + texts(dialogRoot()));
        click(dialogRoot(), "同意");
        MainActivity main = next(splash);
        // More than 8 texts is taken as the feed having filled in; settle then runs the remaining
        // work so the screenshot is drawn after it.
        waitUntil("the home feed", () -> texts(root(main)).size() > 8);
        settle();
        System.out.println("== MainActivity: " + texts(root(main)));
        View view = root(main);
        // The bitmap matches the root view's laid-out size; the NATIVE graphics mode is what makes
        // draw produce real pixels.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: target/screen.png");
    }
}
