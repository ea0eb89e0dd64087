/*
 * Launches the app the way a phone launcher would, then prints a listing and saves a PNG of
 * whatever screen ends up in front. It starts the launch activity and lets one second of looper
 * time pass so a splash can hand over. It starts the next screen if one was requested and grants
 * the microphone if it was asked for. Finally it runs half a second of real time before printing
 * and drawing the window.
 */
package com.lannotix.toonoisylite;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: does a phone launcher's part with Robolectric as the host. Not a test (surefire's
 * default run skips this name); run it with `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<? extends Activity> front =
                AppHost.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(front.get()).getNextStartedActivity();
        // If the launch activity starts nothing, it stays in front.
        if (next != null) {
            front = AppHost.start(next);
        }
        // A recorded permission request means the screen asked for the microphone and is waiting
        // on the answer.
        if (shadowOf(front.get()).getLastRequestedPermission() != null) {
            // the user grants the microphone; the permission dialog closing resumes the screen
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
            front.pause().resume();
        }
        AppHost.runFor(500);

        System.out.println("In front: " + front.get().getClass().getSimpleName());
        View screen = front.get().getWindow().getDecorView();
        print(screen);
        // The bitmap takes the decor view's laid-out size. Native graphics mode makes draw produce
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder has to exist there
        // for the file to open.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/screen.png");
        front.pause().stop().destroy();
    }

    private static void print(View view) {
        // An invisible or gone view is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids from the app's own resources are printed, because those carry package id 0x7f
        // in their top byte. Framework ids and views without an id are left out.
        if (view.getId() > 0 && (view.getId() >>> 24) == 0x7f) {
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            System.out.println("  " + view.getResources().getResourceEntryName(view.getId())
                    + " (" + view.getClass().getSimpleName() + ")" + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
