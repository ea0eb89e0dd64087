/*
 * Drives MainActivity under Robolectric with a fake microphone that always returns one constant
 * level. The tests check the needle rotation, the three background layers, the alarm counter, the
 * pause controls, the wake lock, permission requests and the intents that buttons start. Global is
 * reset before each test because its state outlives Robolectric's fresh Application. The
 * activity's two intervals are killed afterward because they live on Global's shared timer.
 * AppHost.runFor lets wall-clock time pass while it drains the main looper, whereas idleFor only
 * advances the looper's own clock, and each test picks whichever matches the delay it observes.
 */
package com.lannotix.toonoisylite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.lannotix.toonoisylite.activity.MainActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> screen;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppHost.resetGlobal();
    }

    @After
    public void tearDown() {
        // main stays null in a test that never started the screen. Otherwise its intervals would
        // keep ticking on the shared timer into the next test.
        if (main != null) {
            Global.getTimer().killInterval(main.mainTimer);
            Global.getTimer().killInterval(main.needleTimer);
        }
        // The fake source is static in ShadowAudioRecord, so clearing it keeps one test's level
        // from leaking into later tests.
        ShadowAudioRecord.clearSource();
    }

    private MainActivity startMain(short level) {
        // The permission is granted before setup so the activity can open the microphone straight
        // away instead of requesting it.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppHost.feedMicrophone(level);
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        return main;
    }

    /**
     * Joins the names of all visible layers. Exactly one visible layer gives "low", "medium" or
     * "high"; two visible layers would give something like "lowmedium" and fail every comparison.
     */
    private String background() {
        int[] ids = {R.id.iv_MainBackground_LOW, R.id.iv_MainBackground_MEDIUM, R.id.iv_MainBackground_HIGH};
        String shown = "";
        for (int i = 0; i < 3; i++) {
            if (main.findViewById(ids[i]).getVisibility() == View.VISIBLE) {
                shown += new String[]{"low", "medium", "high"}[i];
            }
        }
        return shown;
    }

    private float needle() {
        return main.findViewById(R.id.iv_Needle).getRotation();
    }

    private Intent next() {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void splashOpensMainAfterOneSecondAndFinishes() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<?> splash = AppHost.start(launch);
        // 900 ms of looper time is not enough for the splash to move on. The next 100 ms reaches
        // the one-second mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void needleAndBackgroundFollowTheMicrophone() throws Exception {
        startMain((short) 0);
        AppHost.runFor(500);
        assertEquals(0f, needle(), 0.01f);
        assertEquals("low", background());

        // with the default sensitivity and dampening a level of 9000 settles near 109 degrees
        AppHost.feedMicrophone((short) 9000);
        AppHost.runFor(2000);
        assertEquals("medium", background());
        assertEquals(109, needle(), 15);

        // A level of -14000 still drives the background to high, so the meter responds to
        // magnitude, not sign.
        AppHost.feedMicrophone((short) -14000);
        AppHost.runFor(1500);
        assertEquals("high", background());
    }

    @Test
    public void aHeldTopLevelCountsOneSavedAlarmThenTheMeterRests() throws Exception {
        startMain(Short.MAX_VALUE);
        long end = System.currentTimeMillis() + 5000;
        // Polls in 20 ms slices for up to five seconds. The loop ends as soon as the first alarm
        // is counted instead of waiting a fixed time.
        while (Global.getAlarmCount() == 0 && System.currentTimeMillis() < end) {
            AppHost.runFor(20);
        }
        assertEquals(1, Global.getAlarmCount());
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_AlarmCounter)).getText().toString());

        // After the alarm, the rotation stays unchanged through 500 ms of real time. It moves
        // again only after the main looper's clock has been advanced by three seconds.
        double resting = main.currentRotate;
        AppHost.runFor(500);
        assertEquals(resting, main.currentRotate, 0.01);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AppHost.runFor(500);
        assertNotEquals(resting, main.currentRotate, 0.01);

        // Reloading Global from the Application shows that the count was saved, not merely kept in
        // memory.
        AppHost.resetGlobal();
        Global.initByApp(app);
        assertEquals(1, Global.getAlarmCount());
    }

    @Test
    public void pauseAndPlaySwapButtonsAndHoldTheMeter() throws Exception {
        startMain(Short.MAX_VALUE);
        View play = main.findViewById(R.id.ib_Play), pause = main.findViewById(R.id.ib_Pause);
        View graphics = main.findViewById(R.id.pause_graphics);
        pause.performClick();
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.VISIBLE, graphics.getVisibility());
        assertEquals(View.INVISIBLE, pause.getVisibility());
        // Full-scale input keeps raising the needle while running, as the check after play shows.
        // An unchanged angle over 400 ms therefore means the meter is really held.
        float held = needle();
        AppHost.runFor(400);
        assertEquals(held, needle(), 0.01f);

        play.performClick();
        assertEquals(View.INVISIBLE, play.getVisibility());
        assertEquals(View.INVISIBLE, graphics.getVisibility());
        assertEquals(View.VISIBLE, pause.getVisibility());
        AppHost.runFor(400);
        assertTrue(needle() > held);
    }

    @Test
    public void theScreenKeepsItsWakeLockAndTimersOnlyWhileShown() throws Exception {
        startMain(Short.MAX_VALUE);
        // The lock is acquired during setup's resume, released on pause and acquired again on
        // resume.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        screen.pause();
        assertFalse(lock.isHeld());
        screen.resume();
        assertTrue(lock.isHeld());

        AppHost.runFor(300);
        screen.pause().stop().destroy();
        double rotate = main.currentRotate;
        // Both flags are forced back to running, so only the absence of timers after destroy can
        // keep the rotation still.
        main.isPause = main.isTimerStopped = false;
        AppHost.runFor(300);
        assertEquals(rotate, main.currentRotate, 0.01);
    }

    @Test
    public void aDeniedMicrophoneIsNotAskedForAgainOnEveryTick() throws Exception {
        final int[] asked = {0};
        // The delegate counts every permission request and returns true so that no real dialog
        // appears. The microphone is never granted in this test.
        ActivityCompat.setPermissionCompatDelegate(new ActivityCompat.PermissionCompatDelegate() {
            @Override
            public boolean requestPermissions(android.app.Activity activity, String[] permissions, int requestCode) {
                asked[0]++;
                return true;
            }

            @Override
            public boolean onActivityResult(android.app.Activity activity, int requestCode, int resultCode, Intent data) {
                return false;
            }
        });
        try {
            screen = Robolectric.buildActivity(MainActivity.class).setup();
            main = screen.get();
            // Requests made during setup are expected. Only requests made during the following
            // ticks would raise the count.
            int atStart = asked[0];
            AppHost.runFor(500);
            screen.pause();
            assertEquals(atStart, asked[0]);
        } finally {
            ActivityCompat.setPermissionCompatDelegate(null);
        }
    }

    @Test
    public void goProOpensTheStore() {
        startMain((short) 0);
        main.findViewById(R.id.ib_GoPro).performClick();
        Intent intent = next();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.lannotix.toonoisypro", intent.getDataString());
    }

    @Test
    public void shareSendsTheAddressWithTheAppNameAsSubject() {
        startMain((short) 0);
        // On the main screen ib_Facebook shares instead of opening a page. It starts a chooser
        // that wraps a send intent with the app name as subject.
        main.findViewById(R.id.ib_Facebook).performClick();
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://links.example/main-scr-social-btn", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Too Noisy Lite", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void backAsksToConfirmTheExit() {
        startMain((short) 0);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // onKeyDown must consume Back and show a dialog instead of finishing. Idling after each
        // button click runs whatever the click posted before finishing is checked.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }
}
