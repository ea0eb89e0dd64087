/*
 * Drives a noise meter screen from two repeating timers taken from Global, which share state
 * through this activity's fields. The slower timer smooths the SoundMeter amplitude into a target
 * needle angle. The faster one steps the needle toward that angle, swaps among three backgrounds
 * and counts an alarm when the needle stays at 200 degrees. onResume derives baseUnit and the tick
 * interval from the sensitivity and dampening in Global, checks the microphone permission, loads
 * the backgrounds and restarts both timers. onPause stops the meter, frees the bitmaps and halts
 * both timers through isTimerStopped and isPause.
 */
package com.lannotix.toonoisylite.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.lannotix.toonoisylite.Global;
import com.lannotix.toonoisylite.R;
import com.lannotix.toonoisylite.utils.CommonActivity;
import com.lannotix.toonoisylite.utils.SoundMeter;
import com.lannotix.toonoisylite.utils.TimerCenter;
import com.lannotix.toonoisylite.utils.UiUtil;

public class MainActivity extends CommonActivity {

    /**
     * Both permissions are requested together, but only RECORD_AUDIO is checked before asking, so
     * the request repeats for as long as the microphone is not granted.
     */
    private static String[] REQUIRED_PERMISSIONS = {
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.RECORD_AUDIO
    };

    private static final int REQUEST_PERMISSIONS = 1;
    /**
     * Acquired in onResume and released in onPause, so the dim-screen lock is held only while this
     * screen is in the foreground.
     */
    protected PowerManager.WakeLock mWakeLock;

    /**
     * Screen shape key computed in onCreate; it forms part of the background drawable names looked
     * up in setBackground.
     */
    public String aspectRatio = "" ;
    public String bgStatus = "low" ;
    /**
     * Divisor that turns smoothed amplitude into needle degrees; a larger value needs a louder
     * sound for the same angle.
     */
    public double baseUnit ;
    public int bgIndex ;

    public TimerCenter.Timer mainTimer = null, needleTimer = null ;
    public ImageView[] ivBackground = null ;
    public ImageView ivNeedle = null ;

    public ImageButton  btn_gopro  = null,
                        btn_tw     = null,
                        btn_fb     = null,
                        btn_play   = null,
                        btn_pause  = null;
    private ImageView pauseGraphics = null;

    public ImageButton  btn_config = null ;
    public TextView tv_AlarmCount = null ;
    public SoundMeter   soundMeter = null ;

    /**
     * gotPeakVolume is the smoothed amplitude, previousVolume is its value from the last main
     * tick, and currentRotate is the needle angle in degrees; increaseAmount is the step the main
     * timer sets and the needle timer adds.
     */
    public double   gotPeakVolume, previousVolume, currentRotate = 0 ;
    public double   previousRotate = 0, increaseAmount;
    public int      width, height ;
    public int      elapsedTime = 0 ;
    public int      interval ;

    private Context     context ;

    /**
     * isPause follows the play and pause buttons, while isTimerStopped is set by onPause and after
     * an alarm. Either flag makes both timer bodies skip their work.
     */
    public  boolean isPause = false;
    public  boolean isTimerStopped ;

    /**
     * Second at which the current stay at the maximum angle began; 0 means the needle is below the
     * maximum.
     */
    public long AlarmTime = 0 ;
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }



    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_main );

        context = this ;

        final PowerManager pm = (PowerManager) getSystemService( Context.POWER_SERVICE ) ;
        mWakeLock = pm.newWakeLock( PowerManager.SCREEN_DIM_WAKE_LOCK, "Too Noisy Lite:tag" );

        getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
        aspectRatio = Global.getAspectRatio( UiUtil.getScreenWidth( this ), UiUtil.getScreenHeight( this ) ) ;

        btn_gopro  = (ImageButton)findViewById( R.id.ib_GoPro ) ;
        btn_fb     = (ImageButton)findViewById( R.id.ib_Facebook ) ;
        btn_play   = (ImageButton)findViewById(R.id.ib_Play);
        btn_pause  = (ImageButton) findViewById( R.id.ib_Pause ) ;
        pauseGraphics = (ImageView) findViewById(R.id.pause_graphics);
        btn_config = (ImageButton)findViewById(R.id.ib_Config);

        ivBackground = new ImageView[3];
        ivBackground[0] = (ImageView)findViewById( R.id.iv_MainBackground_LOW ) ;
        ivBackground[1] = (ImageView)findViewById( R.id.iv_MainBackground_MEDIUM ) ;
        ivBackground[2] = (ImageView)findViewById( R.id.iv_MainBackground_HIGH ) ;

        tv_AlarmCount = (TextView) findViewById( R.id.tv_AlarmCounter ) ;
        tv_AlarmCount.setText( String.format( "%d", Global.getAlarmCount() ) ) ;

        Typeface digitalFont = Typeface.createFromAsset( getAssets(), "digitalfont.ttf" );
        tv_AlarmCount.setTypeface( digitalFont );

        ivNeedle = (ImageView)findViewById( R.id.iv_Needle ) ;

        AlarmTime = System.currentTimeMillis() / 1000 ;

        btn_gopro.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                    Uri uri = Uri.parse("market://details?id=com.lannotix.toonoisypro") ;
                    Intent goToMarket = new Intent( Intent.ACTION_VIEW, uri ) ;

                    try {
                        startActivity( goToMarket ) ;
                    }
                    catch( ActivityNotFoundException e ) {
                        startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.lannotix.toonoisypro") ) ) ;
                    }
            }
        });

        btn_fb.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                Global.currentWebUrl = "https://links.example/main-scr-social-btn" ;
                shareText( Global.currentWebUrl ) ;
            }
        } );

        btn_play.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                v.setVisibility( View.INVISIBLE );
                btn_pause.setVisibility( View.VISIBLE );
                pauseGraphics.setVisibility( View.INVISIBLE );
                isPause = false;
            }
        } );
        btn_pause.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                v.setVisibility( View.INVISIBLE ) ;
                pauseGraphics.setVisibility( View.VISIBLE );
                btn_play.setVisibility( View.VISIBLE );
                isPause = true ;
            }
        } );

        btn_config.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                startActivitySingleInstance( SettingActivity.class ) ;
            }
        } );

        // Created before the permission check, so the null test inside isPermissionGranted finds
        // it already set.
        soundMeter = new SoundMeter() ;
        isPermissionGranted();     //permission check and get permission....
        gotPeakVolume = 0 ;
        previousVolume = 0 ;
        currentRotate = 0 ;
    }

    public boolean isRecordPermissionGranted() {
        boolean result = false ;
        // Before API 23, permissions are granted at install time, so no runtime check is needed.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            result = checkSelfPermission( Manifest.permission.RECORD_AUDIO ) == PackageManager.PERMISSION_GRANTED ;
        }
        else {
            result = true ;
        }

        return result ;
    }

    private boolean isPermissionGranted() {
        boolean result  ;
        result = isRecordPermissionGranted() ;

        // Asks for both permissions and returns false at once; the caller does not wait for the
        // user's answer.
        if( !result ) {
            ActivityCompat.requestPermissions( this, REQUIRED_PERMISSIONS,
                REQUEST_PERMISSIONS );
        }
        else {
            if( soundMeter == null ) {
                soundMeter =  new SoundMeter();
            }
        }

        return result ;
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
        // Turns the back key into a confirmation dialog in which only YES finishes. Returning true
        // keeps the default back handling from closing the screen.
        if( keyCode == KeyEvent.KEYCODE_BACK ) {
            AlertDialog.Builder alert = (new AlertDialog.Builder( this ) ) ;
            alert.setIcon( android.R.drawable.ic_dialog_alert ) ;
            alert.setTitle( "Confirm exit" ) ;
            alert.setMessage( "Are you sure you want to close Too Noisy app?" ) ;
            alert.setPositiveButton( "YES", new DialogInterface.OnClickListener() {
                @Override
                public void onClick( DialogInterface dialog, int which ) {
                    finish() ;
                }
            } ) ;
            alert.setNegativeButton( "NO", null ) ;
            alert.show() ;
            return true ;
        }

        return super.onKeyDown( keyCode, event ) ;
    }

    public void setBackground() {
        // Frees any earlier bitmaps and leaves a fresh array of three empty slots before it is
        // filled.
        releaseBackground() ;
        for( int i = 0; i < 3; i++ ) {
            // Names follow back0_<aspectRatio>_<index>, with index 0 to 2 matching the low, medium
            // and high views.
            int resId = getResources().getIdentifier( String.format( "back0_%s_%d", aspectRatio, i ), "drawable",
                    getPackageName() ) ;
            mBitmap[i] = UiUtil.decodeBackgroundImage( this, resId ) ;
            ivBackground[i].setImageBitmap( mBitmap[i] ) ;
        }
        mBitmapInitialized = true ;
    }

    /**
     * Static, so the bitmaps and their flag are shared by every instance of this activity.
     */
    private static boolean mBitmapInitialized ;
    private static Bitmap[] mBitmap ;

    public void releaseBackground() {
        // Recycles only after setBackground has filled the array, and clears the views too so they
        // do not keep recycled bitmaps.
        if( mBitmapInitialized ) {
            for( int i = 0; i < mBitmap.length; i++ ) {
                if( mBitmap[i] != null ) {
                    mBitmap[i].recycle() ;
                    mBitmap[i] = null ;
                }

                ivBackground[i].setImageBitmap( null ) ;
            }

            mBitmap = null ;
        }

        // Always ends with a non-null three-slot array, which setBackground relies on when it
        // indexes mBitmap.
        mBitmap = new Bitmap[3] ;
        for( int i = 0; i < 3; i++ ) {
            mBitmap[i] = null ;
        }

        mBitmapInitialized = false ;
    }

    @Override
    public void onResume() {
        super.onResume();
        mWakeLock.acquire() ;

        isTimerStopped = false ;
        isPause = false ;

        // The meter starts only when recording is allowed; otherwise the request is shown and no
        // new amplitude is read.
        if( isPermissionGranted() ) {   //starting soundmeter...
            soundMeter.start() ;
        }

        setBackground() ;

        // Example: sensitivity 50 and dampening 20 give (100 - 50) * 2 + 15 = 115, then 115 + 0.2
        // * 25 = 120. Higher sensitivity lowers baseUnit, so quieter sounds move the needle
        // further.
        baseUnit = ( 100 - Global.getSensitivity() ) * 2 + 15 ;            //change for function sensitivity...
        baseUnit += ( Global.getDampening() / 100.0f ) * 25 ;  //change for function Dampeing

        Global.setBaseUnit( baseUnit );

        Log.d( "BASEUNIT", String.format( "BaseUnit value : %f", baseUnit ) ) ;

        elapsedTime = 0 ;
        // Dampening 20 gives an interval of 100 for the main timer and 100 / 3 = 33 (integer
        // division) for the needle timer, so about three needle steps fall in each main tick.
        interval = 80 + Global.getDampening() ;

        setMainTimer() ;
        setNeedleTimer() ;

        tv_AlarmCount.setText( String.format( "%d", Global.getAlarmCount() ) ) ;
    }

    public void setMainTimer() {
        // Removes the timer left from an earlier onResume so that repeated resumes do not stack
        // copies.
        if( mainTimer != null ) {
            Global.getTimer().killInterval( mainTimer ) ;
            mainTimer = null ;
        }

        mainTimer = Global.getTimer().setInterval( interval, new Runnable() {
            @Override
            public void run() {
                float smoothing ;
                if( !isTimerStopped && !isPause ) {
                    // Weight of the previous reading: dampening 0 gives 0.8 and dampening 100
                    // gives 0.85, so more dampening reacts more slowly.
                    smoothing = 0.8f + (Global.getDampening() / 100.0f) * 0.05f;

                    if (isRecordPermissionGranted()) {    //check permisson...
                        // Exponential smoothing. Example: smoothing 0.81, a previous value of 1000
                        // and an amplitude of 3000 give 0.81 * 1000 + 0.19 * 3000 = 1380.
                        gotPeakVolume = smoothing * previousVolume + (1 - smoothing) * soundMeter.getAmplitude();
                    }

                    previousVolume = gotPeakVolume ;

                    // The target angle is gotPeakVolume / baseUnit, and the step is a third of the
                    // gap. Example: 12000 / 120 gives a target of 100; from 40 the step is 20, and
                    // the needle steps 60, 80, 100 until the next main tick resets the step.
                    increaseAmount = ((gotPeakVolume / baseUnit) - currentRotate)/3;
                }
            }
        } );
    }

    public void setNeedleTimer() {
        if( needleTimer != null ) {
            Global.getTimer().killInterval( needleTimer ) ;
            needleTimer = null ;
        }

        needleTimer = Global.getTimer().setInterval( interval / 3, new Runnable() {
            @Override
            public void run() {
                if( !isTimerStopped && !isPause ) {
                    currentRotate += increaseAmount ;  //inrease velocity...

                    // Bands are below 90 low, 90 up to 135 medium, and 135 up to 200 high. At 200
                    // or more the high background stays.
                    if( currentRotate < 90 ) {
                        if( !bgStatus.equals( "low" ) ) {
                            bgStatus = "low" ;
                            ivBackground[0].setVisibility( View.VISIBLE ) ;
                            ivBackground[1].setVisibility( View.INVISIBLE ) ;
                            ivBackground[2].setVisibility( View.INVISIBLE ) ;
                        }
                    }
                    else if( currentRotate < 135 ) {
                        if( !bgStatus.equals( "medium" ) ) {
                            bgStatus = "medium" ;
                            ivBackground[0].setVisibility( View.INVISIBLE ) ;
                            ivBackground[1].setVisibility( View.VISIBLE ) ;
                            ivBackground[2].setVisibility( View.INVISIBLE ) ;
                        }
                    }
                    else if( currentRotate < 200 ) {
                        if( !bgStatus.equals( "high" ) ) {
                            bgStatus = "high" ;
                            ivBackground[0].setVisibility( View.INVISIBLE ) ;
                            ivBackground[1].setVisibility( View.INVISIBLE ) ;
                            ivBackground[2].setVisibility( View.VISIBLE ) ;
                        }
                    }

                    // Any tick below the maximum clears AlarmTime, so the next stay at the maximum
                    // starts its timing anew.
                    if( currentRotate < 200 ) {
                        ivNeedle.setRotation( (float) currentRotate ) ;                             //set needle rotate...
                        AlarmTime = 0 ;
                    }
                    else {
                        // The needle is drawn clamped at 200 even though currentRotate can grow
                        // past it.
                        ivNeedle.setRotation( 200 ) ;

                        // alarm once the needle has stayed at the maximum for more than a second
                        long cur_time = System.currentTimeMillis() / 1000 ;
                        // Times are whole seconds, so the alarm fires only when the difference is
                        // exactly 2. Coming from AlarmTime 0, the difference is huge, so the else
                        // branch first stamps the current second, and two seconds later
                        // processTooNoisy runs. A gap longer than 2 restarts the timing.
                        if( cur_time - AlarmTime > 1 && cur_time - AlarmTime <= 2) {
                            processTooNoisy() ;
                        }
                        else if( cur_time - AlarmTime > 2 ) {
                            AlarmTime = cur_time;
                        }
                    }
                }// Increase Needle position...
            }
        } );
    }

    public void processTooNoisy() {
        AlarmTime = 0 ;
        isTimerStopped = true ;

        // Add to the Alarm count..
        Global.setAlarmCount( Global.getAlarmCount() + 1 ) ;
        // Update Alarm count...
        tv_AlarmCount.setText( String.format( "%d", Global.getAlarmCount() ) ) ;

        // Halving the angle and clearing the step and the smoothing history drops the needle back
        // (230 becomes 115), so metering restarts from a lower reading.
        currentRotate = currentRotate / 2 ;
        increaseAmount = 0 ;
        previousVolume = 0 ;
        resumeAfterAlarm() ;
    }

    public void resumeAfterAlarm() {
        // Clears isTimerStopped when the 3000 delay given to the timer runs out, letting both
        // timer bodies work again unless isPause is set.
        Global.getTimer().setTimeout( 3000, new Runnable() {

            @Override
            public void run() {
                isTimerStopped = false ;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWakeLock.release() ;

        if( isRecordPermissionGranted() ) {
            soundMeter.stop();                  //stop soundmeter...
        }
        // Bitmaps are freed while the screen is hidden and reloaded by setBackground on the next
        // onResume.
        releaseBackground() ;
        soundMeter.stop() ;
        isTimerStopped = true ;
        isPause = true ;
    }

    @Override
    public void onDestroy() {
        Global.getTimer().killInterval( mainTimer ) ;
        Global.getTimer().killInterval( needleTimer ) ;
        super.onDestroy() ;
    }
}
