/*
 * Walks through the settings, sensitivity and dampening, information and feedback screens under
 * Robolectric. Each test clicks controls and checks the screens they start, the values saved in
 * Global and the addresses loaded. Started activities are taken from the shadow's queue one at a
 * time, so each click that starts something is followed by exactly one next call. Web links are
 * followed all the way: the intent to WebViewActivity is started as the system would start it, and
 * its WebView's last loaded URL is compared with the matching Global constant.
 */
package com.lannotix.toonoisylite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lannotix.toonoisylite.activity.FeedbackActivity;
import com.lannotix.toonoisylite.activity.InformationActivity;
import com.lannotix.toonoisylite.activity.SensitivityDamperActivity;
import com.lannotix.toonoisylite.activity.SettingActivity;
import com.lannotix.toonoisylite.activity.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppHost.resetGlobal();
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The web screen that a click opened, and the address it loaded. */
    private static String webAddressAfterClick(Activity activity, int button) throws Exception {
        activity.findViewById(button).performClick();
        // The address does not travel in the intent but in Global.currentWebUrl. The web screen
        // must therefore be started before another click changes that field.
        Intent intent = next(activity);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        Activity web = AppHost.start(intent).get();
        return shadowOf((WebView) web.findViewById(R.id.wv_Web)).getLastLoadedUrl();
    }

    @Test
    public void settingsRowsOpenTheirScreensAndUnlockTheStarAward() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView list = settings.findViewById(R.id.lv_Setting);
        // populateItems builds the row views so that getChildAt can return them.
        shadowOf(list).populateItems();
        Class<?>[] screens = {SensitivityDamperActivity.class, FeedbackActivity.class, InformationActivity.class};
        for (int row = 0; row < 3; row++) {
            assertEquals(settings.strList[row], ((TextView) list.getChildAt(row).findViewById(R.id.tv_Title)).getText());
            // With a fresh Global, only the row at index 2 shows its unlock icon.
            assertEquals(row == 2 ? View.VISIBLE : View.INVISIBLE, list.getChildAt(row).findViewById(R.id.iv_Unlock).getVisibility());
            shadowOf(list).performItemClick(row);
            assertEquals(screens[row].getName(), next(settings).getComponent().getClassName());
        }

        View unlock = list.getChildAt(2).findViewById(R.id.iv_Unlock);
        // Clicking the icon clears the star award lock and hides the icon at once, without the
        // list being rebuilt.
        unlock.performClick();
        assertFalse(Global.islockedStarAward());
        assertEquals(View.INVISIBLE, unlock.getVisibility());

        settings.findViewById(R.id.ib_Back).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void sensitivityDamperSetsSavesAndEditsPresets() throws Exception {
        Global.initByApp(app);
        // The alarm count is set here so that the reset button later has something to clear.
        Global.setAlarmCount(5);
        SensitivityDamperActivity screen = Robolectric.buildActivity(SensitivityDamperActivity.class).setup().get();
        TextView sensitivity = screen.findViewById(R.id.tv_Sensitivity);
        SeekBar sensitivitySlider = screen.findViewById(R.id.seek_Sensitivity);
        // A fresh Global gives 70% sensitivity and 30% dampening.
        assertEquals("70%", sensitivity.getText().toString());
        assertEquals("30%", ((TextView) screen.findViewById(R.id.tv_Dampening)).getText().toString());

        // Moving a slider updates both its label and Global immediately, with no separate save
        // step.
        sensitivitySlider.setProgress(40);
        ((SeekBar) screen.findViewById(R.id.seek_Dampeneing)).setProgress(55);
        assertEquals("40%", sensitivity.getText().toString());
        assertEquals("55%", ((TextView) screen.findViewById(R.id.tv_Dampening)).getText().toString());
        assertEquals(40, Global.getSensitivity());
        assertEquals(55, Global.getDampening());

        // Choosing the group class loads its preset of 50 and moves the slider to match.
        screen.findViewById(R.id.rb_Group).performClick();
        assertEquals(50, Global.getSensitivity());
        assertEquals(50, sensitivitySlider.getProgress());

        sensitivitySlider.setProgress(60);
        // While presets are being edited, the slider value of 60 becomes the group class's preset.
        // Choosing Quiet in between still loads Quiet's own 85.
        screen.findViewById(R.id.ib_EditPresets).performClick();
        screen.findViewById(R.id.rb_Quiet).performClick();
        assertEquals(85, Global.getSensitivity());
        // After Global is reloaded, both the dampening of 55 and the edited group preset of 60 are
        // still there.
        AppHost.resetGlobal();
        Global.initByApp(app);
        assertEquals(55, Global.getDampening());
        screen.findViewById(R.id.rb_Group).performClick();
        assertEquals(60, Global.getSensitivity());

        // Clears the count of 5 set at the start of the test.
        screen.findViewById(R.id.ib_ResetCounter).performClick();
        assertEquals(0, Global.getAlarmCount());
        screen.findViewById(R.id.ib_Close).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void informationOpensHelpMoreMailAndTheStore() throws Exception {
        InformationActivity info = Robolectric.buildActivity(InformationActivity.class).setup().get();
        assertEquals(Global.HELPURL, webAddressAfterClick(info, R.id.ib_Help));
        assertEquals(Global.MOREURL, webAddressAfterClick(info, R.id.ib_More));

        info.findViewById(R.id.ib_ContactUs).performClick();
        // With no mail app registered, Contact Us starts nothing.
        assertNull(next(info));
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        // Registers a fake activity that handles mailto sends so that the Contact Us intent can
        // resolve.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter sendTo = new IntentFilter(Intent.ACTION_SENDTO);
        sendTo.addCategory(Intent.CATEGORY_DEFAULT);
        sendTo.addDataScheme("mailto");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, sendTo);
        info.findViewById(R.id.ib_ContactUs).performClick();
        // The data string is decoded before comparing because the subject is URL-encoded inside
        // the mailto address.
        String mailto = Uri.decode(next(info).getDataString());
        assertTrue(mailto, mailto.startsWith("mailto:support@appmaker.example?subject=Too Noisy Starter for Android Ver 1.0(1) Support Request"));

        info.findViewById(R.id.ib_Rate).performClick();
        assertEquals("market://details?id=com.lannotix.toonoisylite", next(info).getDataString());
        info.findViewById(R.id.ib_Close).performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void feedbackSharesAndOpensItsAddresses() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.findViewById(R.id.ib_Share).performClick();
        // Share starts a chooser, and the send intent carrying the text is the chooser's
        // EXTRA_INTENT.
        Intent send = next(feedback).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Global.Share_URL, send.getStringExtra(Intent.EXTRA_TEXT));

        assertEquals(Global.FACEBOOKURL, webAddressAfterClick(feedback, R.id.ib_Facebook));
        assertEquals(Global.TWITTERURL, webAddressAfterClick(feedback, R.id.ib_Twitter));
        assertEquals(Global.SUPPORTURL, webAddressAfterClick(feedback, R.id.ib_Feedback));
        feedback.findViewById(R.id.ib_Close).performClick();
        assertTrue(feedback.isFinishing());
    }
}
