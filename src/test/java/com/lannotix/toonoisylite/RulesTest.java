/*
 * Checks Global's rules and TimerCenter's timing on their own. Each test starts from a freshly
 * reset and reinitialised Global. Settings are written through Global's setters, then read back
 * after another reset and initByApp, which shows they were saved rather than only held in memory.
 */
package com.lannotix.toonoisylite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lannotix.toonoisylite.utils.TimerCenter;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppHost.resetGlobal();
        Global.initByApp(app);
    }

    @Test
    public void aspectRatioNamesTheBackgroundSet() {
        // Width is passed first and height second in each call.
        assertEquals("169", Global.getAspectRatio(1920, 1080));
        assertEquals("1610", Global.getAspectRatio(1280, 800));
        assertEquals("53", Global.getAspectRatio(800, 600));
    }

    @Test
    public void starCountIsClampedToZeroToTen() {
        Global.setCntStar(12);
        assertEquals(10, Global.getCntStar());
        Global.setCntStar(-3);
        assertEquals(0, Global.getCntStar());
        Global.setCntStar(7);
        assertEquals(7, Global.getCntStar());
    }

    @Test
    public void choosingAClassSetsItsPresetSensitivity() {
        // Class 3's preset in a fresh Global is 15, so selecting the class changes the sensitivity
        // to that value.
        Global.setSensitivityClass(3);
        assertEquals(15, Global.getSensitivity());
    }

    @Test
    public void initByAppReadsBackWhatTheSettersSaved() throws Exception {
        Global.setSensitivity(42);
        Global.setDampening(64);
        Global.setSensitivityClassValues(new int[]{90, 80, 70, 60});
        Global.setAlarmCount(3);
        Global.setlockedStarAward(false);

        AppHost.resetGlobal();
        Global.initByApp(app);
        assertEquals(42, Global.getSensitivity());
        assertEquals(64, Global.getDampening());
        assertArrayEquals(new int[]{90, 80, 70, 60}, Global.getSensitivityClassValues());
        assertEquals(3, Global.getAlarmCount());
        assertFalse(Global.islockedStarAward());
    }

    @Test
    public void timerIntervalRepeatsUntilKilled() throws Exception {
        TimerCenter timers = new TimerCenter(new Handler(Looper.getMainLooper()));
        AtomicInteger runs = new AtomicInteger();
        TimerCenter.Timer timer = timers.setInterval(50, runs::incrementAndGet);
        AppHost.runFor(300);
        // A 50 ms interval could fire about six times in 300 ms of real time. Only three runs are
        // required, which leaves room for scheduling delays.
        assertTrue("runs: " + runs.get(), runs.get() >= 3);

        timers.killInterval(timer);
        // Killing a null timer must be a harmless no-op.
        timers.killInterval(null);
        // The 100 ms wait lets any run already queued before the kill finish, so the count
        // compared afterward is stable.
        AppHost.runFor(100);
        int afterKill = runs.get();
        AppHost.runFor(200);
        assertEquals(afterKill, runs.get());
    }

    @Test
    public void timerTimeoutRunsOnceAfterItsDelay() {
        AtomicInteger runs = new AtomicInteger();
        Global.getTimer().setTimeout(1000, runs::incrementAndGet);
        // The timeout follows the main looper's clock. idleFor therefore reaches 999 ms with no
        // run, and the further five seconds give exactly one run, not a repeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(0, runs.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, runs.get());
    }
}
