/*
 * Nothing is asserted, so the run fails only if launching, drawing or writing the file throws.
 */
package com.dalridex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command, not a behaviour test: starts the manifest's launcher activity
 * against the stub server, follows the screen it opens, writes target/start-screen.png and prints
 * the visible texts.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        // The launcher intent comes from the manifest, so the run starts whichever activity is
        // marked as launcher there.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity shown = launch(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        // This polls for up to three seconds. waitFor with an always-true condition just idles the
        // main looper once, and the sleep gives OkHttp threads time to answer.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end && shadowOf(app()).peekNextStartedActivity() == null) {
            waitFor("the first answers", () -> true);
            Thread.sleep(50);
        }
        // This is null when the first screen started nothing in time, and the first screen is then
        // the one drawn.
        Intent next = shadowOf(app()).getNextStartedActivity();
        if (next != null) {
            shown = launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        }
        View root = shown.getWindow().getDecorView();
        // The bitmap is sized from the decor view's laid-out size; NATIVE graphics mode makes draw
        // render actual pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + shown.getClass().getSimpleName() + " (target/start-screen.png)");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty TextView prints its hint in brackets, so hint "Phone" prints "[Phone]"; a
            // view with neither text nor hint prints nothing.
            String shown = text.getText().length() > 0 ? text.getText().toString() : "";
            if (shown.isEmpty() && text.getHint() != null) {
                shown = "[" + text.getHint() + "]";
            }
            if (!shown.isEmpty()) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
