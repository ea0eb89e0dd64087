package com.lannotix.toonoisylite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;

/** Test helper: does the parts of a phone that Robolectric leaves to the caller. */
public class AppHost {

    /** Global keeps process-wide state, while Robolectric gives each test a fresh Application. */
    public static void resetGlobal() throws Exception {
        // Clearing bInitApp makes the next Global.initByApp read again from the current
        // Application instead of keeping the previous test's values.
        Field init = Global.class.getDeclaredField("bInitApp");
        init.setAccessible(true);
        init.setBoolean(null, false);
    }

    /** Starts the activity that an intent names, as the system would. */
    public static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        // The class comes from the intent's component, so the intent must name one explicitly. An
        // intent with no component fails here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, as a launch would.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Lets real time pass for TimerCenter's intervals, running what they post to the main thread. */
    public static void runFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Sleeps in 10 ms steps, so posted work runs close to when it was due, not all at the end.
        while (System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The microphone hears every sample at this level. */
    public static void feedMicrophone(final short level) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                // Fills exactly the requested range and reports all of it read, so every read is
                // full and returns at once.
                Arrays.fill(buffer, offset, offset + size, level);
                return size;
            }
        });
    }
}
