/*
 * Keeps the app's settings and unlock flags in static fields, backed by one private
 * SharedPreferences file. initByApp must run first: it loads every saved value into the fields and
 * builds the shared editor and the TimerCenter. After that, getters read only the in-memory
 * fields. Each persisting setter updates its field, then writes the same value through the shared
 * editor with a synchronous commit. A few values are kept only in memory and start over on each
 * process start: group name, star count, base unit and background slot 0. It also holds shared
 * link strings and a recording path.
 */
package com.lannotix.toonoisylite;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;

import com.lannotix.toonoisylite.utils.TimerCenter;

public class Global {
    /**
     * The array reference is final but its entries are not: initByApp and
     * setSensitivityClassValues overwrite them. Entries are indexed by sensitivity class 0 to 3,
     * and setSensitivityClass reads them to pick a sensitivity.
     */
    private final static int[] sensitivityClassValues = new int[]{100, 85, 50, 15}; //silent, quiet, group, class
    /**
     * Slot 0 starts at 1 and is never loaded or saved. Slots 1 to 5 map to the five
     * BackgroundNLocked keys, so after a restart slot 0 is 1 again whatever was set before.
     */
    private static int[] backgroundLockStatus = new int[]{1, 0, 0, 0, 0, 0}; //lock status of each background
    private static String groupName = "";
    /**
     * Both stay null until initByApp runs, so any persisting setter called earlier throws a
     * NullPointerException.
     */
    private static SharedPreferences settings;
    /**
     * One editor is shared by every setter, and each setter commits right after its puts.
     */
    private static SharedPreferences.Editor editor;
    private static TimerCenter timer;
    private static int alarmCount = 0;

    private final static String PREFS_NAME = "TooNoisyPreference";

    private final static String PREF_SETTING_BGINDEX = "BackgroundIndex";
    private final static String PREF_SETTING_CLOCKINDEX = "ClockIndex";
    private final static String PREF_SETTING_SENSITIVITY = "Sensitivity";
    private final static String PREF_SETTING_DAMPENING = "Dampening";
    private final static String PREF_SETTING_SENSITIVITYCLASS = "SensitivityClassGroup";
    private final static String PREF_SETTING_SENSITIVITYCLASS_SILENT = "SensitivityClassGroup_Silent";
    private final static String PREF_SETTING_SENSITIVITYCLASS_QUIET = "SensitivityClassGroup_Quiet";
    private final static String PREF_SETTING_SENSITIVITYCLASS_GROUP = "SensitivityClassGroup_Group";
    private final static String PREF_SETTING_SENSITIVITYCLASS_CLASS = "SensitivityClassGroup_Class";

    private final static String PREF_SETTING_BACKGROUNDLOCKED1 = "Background1Locked";
    private final static String PREF_SETTING_BACKGROUNDLOCKED2 = "Background2Locked";
    private final static String PREF_SETTING_BACKGROUNDLOCKED3 = "Background3Locked";
    private final static String PREF_SETTING_BACKGROUNDLOCKED4 = "Background4Locked";
    private final static String PREF_SETTING_BACKGROUNDLOCKED5 = "Background5Locked";

    private final static String PREF_SETTING_STATUS_STARAWARD = "StatusStarAward_LOCK";
    private final static String PREF_SETTING_STATUS_AUDIBLEALARMOPTION = "StatusAudibleAlarmOption_LOCK";

    private final static String PREF_SETTING_AVAILABLE_AWARD_STAR = "AwardStarAvailable";
    private final static String PREF_SETTING_AVAILABLE_REMOVE_STAR = "RemoveStarAvailable";
    private final static String PREF_SETTING_ENABLE_SCREEN_CRACK = "ScreenCrackEnabled";
    private final static String PREF_SETTING_ENABLE_AUDIO = "EnableAudio";
    private final static String PREF_SETTING_TIME_GOT_STAR = "TimeGotStar";
    private final static String PREF_SETTING_SOUND_INDEX = "SoundIndex";
    private final static String PREF_SETTING_PLAY_SOUND_PERIOD = "PlayDoundPeriod";
    private final static String PREF_SETTING_ALARMCOUNT = "AlarmCount";


    static public final String FB_Twitter_URL = "https://bit.ly/tn-starter-android-android-main-scr-social-btn";
    static public final String Share_URL = "https://bit.ly/tn-starter-android-android-info-screen-social-btn";


public static int MY_SOUND_INDEX = 4;
public static String SUPPORTURL = "https://www.supportsite.example/help-android/";
public static String HELPURL = "https://bit.ly/tn-starter-android-android-settings-faqs-btn";
public static String MOREURL = "https://bit.ly/tn-starter-android-android-settings-more-btn";
public static String FACEBOOKURL = "https://bit.ly/tn-starter-android-android-settings-fb-social-btn";
public static String TWITTERURL = "https://bit.ly/tn-starter-android-android-settings-tw-social-btn";


    private static int bgIndex;
    private static int clockIndex;
    private static int sensitivity;
    private static int dampening;
    private static int sensitivityClassIndex;
    private static boolean islockedStarAward = true;
    private static boolean islockedAudibleAlarmOption = true;
    private static boolean isAvailableAwardStar = false;
    private static boolean isAvailableRemoveStar = false;
    private static boolean isEnableScreenCrack = false;
    private static boolean isEnableAudio = true;//default - enable
    public static String currentWebUrl = "";
    static public final String MY_AUDIO_FILE = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MyAudio.3gp";
    private static Application application;
    /**
     * Only setCntStar changes this, clamped to 0..10; it is never saved and initByApp resets it to
     * 0.
     */
    private static int cntStar = 0; // count of gold stars, max of awards is 10
    private static int timeGotStar = 1;
    private static int soundIndex = 0; // default is first sound
    private static int timePlaySound = 2;

    /**
     * Makes initByApp idempotent, so every Activity can call initActivity without reloading
     * preferences or replacing the timer.
     */
    private  static  boolean bInitApp = false;

    /**
     * Memory only; it reads 0.0 until setBaseUnit is called.
     */
    private static double baseUnit;

    /**
     * Runs once per process. Every getter returns its field, which stays at its initializer until
     * this method loads the stored values.
     */
    public static void initByApp(Application app) {
        if(bInitApp) return;
        bInitApp = true;

        application = app;
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one, such as the main thread.
        timer = new TimerCenter(new Handler());

        //fill preference data into a variable
        settings = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The editor is created once here and reused by all setters instead of calling edit() for
        // each write.
        editor = settings.edit();

        bgIndex = settings.getInt(PREF_SETTING_BGINDEX, 0);
        clockIndex = settings.getInt(PREF_SETTING_CLOCKINDEX, 0);
        // Defaults apply only when the key has never been written, for example a first launch gets
        // sensitivity 70 and dampening 30.
        sensitivity = settings.getInt(PREF_SETTING_SENSITIVITY, 70);
        dampening = settings.getInt(PREF_SETTING_DAMPENING, 30);
        // A stored class index is not checked here; setSensitivityClass indexes the value array
        // with it directly.
        sensitivityClassIndex = settings.getInt(PREF_SETTING_SENSITIVITYCLASS, 1);
        sensitivityClassValues[0] = settings.getInt(PREF_SETTING_SENSITIVITYCLASS_SILENT, 100);
        sensitivityClassValues[1] = settings.getInt(PREF_SETTING_SENSITIVITYCLASS_QUIET, 85);
        sensitivityClassValues[2] = settings.getInt(PREF_SETTING_SENSITIVITYCLASS_GROUP, 50);
        sensitivityClassValues[3] = settings.getInt(PREF_SETTING_SENSITIVITYCLASS_CLASS, 15);

        // Slot 0 is skipped here and keeps its initializer value of 1.
        backgroundLockStatus[1] = settings.getInt(PREF_SETTING_BACKGROUNDLOCKED1, 0);
        backgroundLockStatus[2] = settings.getInt(PREF_SETTING_BACKGROUNDLOCKED2, 0);
        backgroundLockStatus[3] = settings.getInt(PREF_SETTING_BACKGROUNDLOCKED3, 0);
        backgroundLockStatus[4] = settings.getInt(PREF_SETTING_BACKGROUNDLOCKED4, 0);
        backgroundLockStatus[5] = settings.getInt(PREF_SETTING_BACKGROUNDLOCKED5, 0);

        islockedStarAward = settings.getBoolean(PREF_SETTING_STATUS_STARAWARD, true);
        islockedAudibleAlarmOption = settings.getBoolean(PREF_SETTING_STATUS_AUDIBLEALARMOPTION, true);

        isAvailableAwardStar = settings.getBoolean(PREF_SETTING_AVAILABLE_AWARD_STAR, false);
        isAvailableRemoveStar = settings.getBoolean(PREF_SETTING_AVAILABLE_REMOVE_STAR, false);
        isEnableScreenCrack = settings.getBoolean(PREF_SETTING_ENABLE_SCREEN_CRACK, false);
        // When the key is absent, the loaded value is false, replacing the field's true
        // initializer.
        isEnableAudio = settings.getBoolean(PREF_SETTING_ENABLE_AUDIO, false);
        timeGotStar = settings.getInt(PREF_SETTING_TIME_GOT_STAR, 2);
        soundIndex = settings.getInt(PREF_SETTING_SOUND_INDEX, 0);
        timePlaySound = settings.getInt(PREF_SETTING_PLAY_SOUND_PERIOD, 2);
        alarmCount = settings.getInt(PREF_SETTING_ALARMCOUNT, 0);

        // The star count is not read from preferences; every process start begins with zero stars.
        setCntStar(0);
    }

    /**
     * Lets an Activity trigger initialization through its Application; repeat calls return at once
     * because of bInitApp.
     */
    public static void initActivity(Activity activity) {
        initByApp(activity.getApplication());
    }

    public static Application getApplication() {
        return application;
    }

    public static TimerCenter getTimer() {
        return timer;
    }

    public static void setBackgroundIndex(int bgIdx) {
        bgIndex = bgIdx;

        editor.putInt(PREF_SETTING_BGINDEX, bgIndex);
        // commit() writes to disk synchronously and its boolean result is ignored, so a failed
        // write still leaves the new field value in memory.
        editor.commit();
    }

    public static int getBackgroundIndex() {
        return bgIndex;
    }

    public static void setClockIndex(int clkIndex) {
        clockIndex = clkIndex;

        editor.putInt(PREF_SETTING_CLOCKINDEX, clockIndex);
        editor.commit();
    }

    public static int getClockIndex() {
        return clockIndex;
    }

    public static void setSensitivity(int sens) {
        sensitivity = sens;

        editor.putInt(PREF_SETTING_SENSITIVITY, sensitivity);
        editor.commit();
    }

    public static int getSensitivity() {
        return sensitivity;
    }

    public static void setDampening(int damp) {
        dampening = damp;

        editor.putInt(PREF_SETTING_DAMPENING, dampening);
        editor.commit();
    }

    public static int getDampening() {
        return dampening;
    }

    /**
     * The index must be 0..3 or the array read throws. Example: index 2 with default values stores
     * class 2 and sensitivity 50, and getSensitivity then returns 50.
     */
    public static void setSensitivityClass(int index) {
        sensitivityClassIndex = index;

        editor.putInt(PREF_SETTING_SENSITIVITYCLASS, sensitivityClassIndex);
        editor.putInt(PREF_SETTING_SENSITIVITY, sensitivityClassValues[sensitivityClassIndex]);
        // setSensitivity puts the same sensitivity value again and commits, so the class index is
        // written by that commit; the commit on the next line then finds the editor already
        // written.
        setSensitivity(sensitivityClassValues[sensitivityClassIndex]);
        editor.commit();
    }

    public static int getSensitivityClass() {
        return sensitivityClassIndex;
    }

    /**
     * values needs at least four entries. A shorter array throws partway through the copy loop,
     * after some in-memory entries have changed but before any put reaches the editor.
     */
    public static void setSensitivityClassValues(int[] values) {
        for (int i = 0; i < sensitivityClassValues.length; i++)
            sensitivityClassValues[i] = values[i];

        editor.putInt(PREF_SETTING_SENSITIVITYCLASS_SILENT, values[0]);
        editor.putInt(PREF_SETTING_SENSITIVITYCLASS_QUIET, values[1]);
        editor.putInt(PREF_SETTING_SENSITIVITYCLASS_GROUP, values[2]);
        editor.putInt(PREF_SETTING_SENSITIVITYCLASS_CLASS, values[3]);
        editor.commit();
    }

    /**
     * Returns the live array: writes through it change what setSensitivityClass uses, but they are
     * not saved.
     */
    public static int[] getSensitivityClassValues() {
        return sensitivityClassValues;
    }

    public static int[] getBackgroundLockStatus() {
        return backgroundLockStatus;
    }

    /**
     * The caller's array is kept by reference, not copied, so later changes the caller makes to it
     * show up in getBackgroundLockStatus. It needs at least six entries, and only indices 1 to 5
     * are saved.
     */
    public static void setBackgroundLockStatus(int[] values) {
        backgroundLockStatus = values;

        editor.putInt(PREF_SETTING_BACKGROUNDLOCKED1, backgroundLockStatus[1]);
        editor.putInt(PREF_SETTING_BACKGROUNDLOCKED2, backgroundLockStatus[2]);
        editor.putInt(PREF_SETTING_BACKGROUNDLOCKED3, backgroundLockStatus[3]);
        editor.putInt(PREF_SETTING_BACKGROUNDLOCKED4, backgroundLockStatus[4]);
        editor.putInt(PREF_SETTING_BACKGROUNDLOCKED5, backgroundLockStatus[5]);
        editor.commit();
    }

    public static String getGroupName() {
        return groupName;
    }

    /**
     * Kept only in memory; it starts as an empty string on each process start.
     */
    public static void setGroupName(String name) {
        groupName = name;
    }

    public static boolean islockedStarAward() {
        return islockedStarAward;
    }

    public static void setlockedStarAward(boolean islockedStarAward) {
        Global.islockedStarAward = islockedStarAward;

        editor.putBoolean(PREF_SETTING_STATUS_STARAWARD, islockedStarAward);
        editor.commit();
    }

    public static boolean islockedAudibleAlarmOption() {
        return islockedAudibleAlarmOption;
    }

    public static void setlockedAudibleAlarmOption(boolean islockedAudibleAlarmOption) {
        Global.islockedAudibleAlarmOption = islockedAudibleAlarmOption;

        editor.putBoolean(PREF_SETTING_STATUS_AUDIBLEALARMOPTION, islockedAudibleAlarmOption);
        editor.commit();
    }

    public static boolean isAvailableAwardStar() {
        return isAvailableAwardStar;
    }

    public static void setAvailableAwardStar(boolean isAvailableAwardStar) {
        Global.isAvailableAwardStar = isAvailableAwardStar;

        editor.putBoolean(PREF_SETTING_AVAILABLE_AWARD_STAR, isAvailableAwardStar);
        editor.commit();
    }

    public static boolean isAvailableRemoveStar() {
        return isAvailableRemoveStar;
    }

    public static void setAvailableRemoveStar(boolean isAvailableRemoveStar) {
        Global.isAvailableRemoveStar = isAvailableRemoveStar;

        editor.putBoolean(PREF_SETTING_AVAILABLE_REMOVE_STAR, isAvailableRemoveStar);
        editor.commit();
    }

    public static boolean isEnableScreenCrack() {
        return isEnableScreenCrack;
    }

    public static void setEnableScreenCrack(boolean isEnableScreenCrack) {
        Global.isEnableScreenCrack = isEnableScreenCrack;

        editor.putBoolean(PREF_SETTING_ENABLE_SCREEN_CRACK, isEnableScreenCrack);
        editor.commit();
    }

    public static boolean isEnableAudio() {
        return isEnableAudio;
    }

    public static void setEnableAudio(boolean isEnableAudio) {
        Global.isEnableAudio = isEnableAudio;

        editor.putBoolean(PREF_SETTING_ENABLE_AUDIO, isEnableAudio);
        editor.commit();
    }

    public static int getCntStar() {
        return cntStar;
    }

    /**
     * Clamps to the range 0..10 without saving anything. Example: 12 becomes 10, -3 becomes 0, 7
     * stays 7.
     */
    public static void setCntStar(int cntStar) {
        if (cntStar > 10)
            Global.cntStar = 10;
        else if (cntStar < 0)
            Global.cntStar = 0;
        else
            Global.cntStar = cntStar;
    }

    public static int getTimeGotStar() {
        return timeGotStar;
    }

    public static void setTimeGotStar(int value) {
        // The value is saved without range checks; the default loaded in initByApp is 2, while the
        // field initializer is 1.
        timeGotStar = value;

        editor.putInt(PREF_SETTING_TIME_GOT_STAR, timeGotStar);
        editor.commit();
    }

    public static int getSoundIndex() {
        return soundIndex;
    }

    public static void setSoundIndex(int value) {
        soundIndex = value;

        editor.putInt(PREF_SETTING_SOUND_INDEX, soundIndex);
        editor.commit();
    }

    public static int getTimePlaySound() {
        return timePlaySound;
    }

    public static void setTimePlaySound(int value) {
        timePlaySound = value;

        editor.putInt(PREF_SETTING_PLAY_SOUND_PERIOD, timePlaySound);
        editor.commit();
    }

    public static double getBaseUnit() {
        return baseUnit;
    }

    /**
     * Memory only, unlike most setters here, so it needs no prior initByApp call.
     */
    public static void setBaseUnit(double baseUnit) {
        Global.baseUnit = baseUnit;
    }

    public static int getAlarmCount() {
        return alarmCount;
    }

    public static void setAlarmCount(int value) {
        // Saved unchecked, so negative counts are stored as given.
        alarmCount = value;
        editor.putInt(PREF_SETTING_ALARMCOUNT, alarmCount);
        editor.commit();
    }

    /**
     * The division runs in float and then widens to double. Example: 1920x1080 gives about 1.78
     * and returns "169", 1280x800 gives 1.6 and returns "1610", 1024x768 gives about 1.33 and
     * returns "53". A zero height with a positive width gives Infinity, which returns "169"; 0x0
     * gives NaN, which fails both tests and returns "53".
     */
    public static String getAspectRatio(int width, int height) {
        double sr = (float) width / height;
        // ratios above 1.7 count as 16:9, from 1.6 as 16:10, the rest as 5:3
        return (sr > 1.7) ? "169" : ((sr >= 1.6) ? "1610" : "53");
    }
}
