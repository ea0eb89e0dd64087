/*
 * Lets the user set sensitivity and dampening with two sliders that write each change straight
 * into Global, which MainActivity reads when it resumes. Four radio presets each pick a stored
 * sensitivity for a class and move the slider to it, which in turn saves that value. The edit
 * button stores the current slider value into the selected preset, and the reset button zeroes the
 * counters.
 */
package com.lannotix.toonoisylite.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lannotix.toonoisylite.Global;
import com.lannotix.toonoisylite.R;
import com.lannotix.toonoisylite.utils.CommonActivity;

public class SensitivityDamperActivity extends CommonActivity {

    public TextView tv_Sensitivity = null, tv_Dampening = null ;
    public ImageButton ib_EditPresets = null, ib_ResetCounter = null, ib_Close = null ;
    public SeekBar seek_Sensitivity = null, seek_Dampening = null ;

    public RadioGroup rg_PresetGroup = null ;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_sensitivity_damper );

        tv_Sensitivity = (TextView)findViewById( R.id.tv_Sensitivity ) ;
        tv_Sensitivity.setText( String.format( "%d", Global.getSensitivity() ) + "%" ) ;

        tv_Dampening = (TextView)findViewById( R.id.tv_Dampening ) ;
        tv_Dampening.setText( String.format( "%d", Global.getDampening() ) + "%" ) ;

        ib_EditPresets = (ImageButton)findViewById( R.id.ib_EditPresets) ;
        ib_ResetCounter = (ImageButton)findViewById( R.id.ib_ResetCounter) ;
        ib_Close = (ImageButton)findViewById( R.id.ib_Close) ;

        seek_Sensitivity = (SeekBar)findViewById( R.id.seek_Sensitivity ) ;
        // Set before the listener is attached below, so loading the stored value neither writes it
        // back nor logs.
        seek_Sensitivity.setProgress( Global.getSensitivity() ) ;

        seek_Dampening = (SeekBar)findViewById( R.id.seek_Dampeneing ) ;
        seek_Dampening.setProgress( Global.getDampening() ) ;

        rg_PresetGroup = (RadioGroup)findViewById( R.id.rg_PresetGroup ) ;

        seek_Sensitivity.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser ) {
                String pv = String.format( "%d", progress ) ;
                tv_Sensitivity.setText( pv+"%" ) ;

                // Example: saving 65 here makes MainActivity compute (100 - 65) * 2 + 15 = 85
                // before the dampening term on its next resume.
                Global.setSensitivity( progress );

                Log.d( "SENSITIVITY", String.format( "sensitivtity : %d", Global.getSensitivity() ) ) ;
            }

            @Override
            public void onStartTrackingTouch( SeekBar seekBar ) {
                // The start and stop handlers only refresh the label; the saving happens in
                // onProgressChanged.
                String pv = String.format( "%d", seekBar.getProgress() ) ;
                tv_Sensitivity.setText( pv+"%" ) ;
            }

            @Override
            public void onStopTrackingTouch( SeekBar seekBar ) {
                String pv = String.format( "%d", seekBar.getProgress() ) ;
                tv_Sensitivity.setText( pv+"%" ) ;
            }
        } );

        seek_Dampening.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                String pv = String.format( "%d", progress ) ;
                tv_Dampening.setText( pv+"%" ) ;

                // Dampening also sets MainActivity's tick interval (80 plus this value) and its
                // smoothing weight.
                Global.setDampening( progress ) ;
                Log.d( "SENSITIVITY", String.format( "Dampening : %d", Global.getDampening() ) );
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                String pv = String.format( "%d", seekBar.getProgress() ) ;
                tv_Dampening.setText( pv+"%" ) ;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                String pv = String.format( "%d", seekBar.getProgress() ) ;
                tv_Dampening.setText( pv+"%" ) ;
            }
        } );

        ib_Close.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                finish() ;
            }
        } );

        rg_PresetGroup.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged( RadioGroup group, int checkedId ) {
                // Radio ids map to class indexes 0 to 3, and the stored index is the slot the edit
                // button later writes to. An id outside these four changes nothing.
                if( checkedId == R.id.rb_Silent ) {
                    Global.setSensitivityClass( 0 ) ;
                    seek_Sensitivity.setProgress( Global.getSensitivityClassValues()[0] ) ;
                }
                else if( checkedId == R.id.rb_Quiet ) {
                    Global.setSensitivityClass( 1 ) ;
                    seek_Sensitivity.setProgress( Global.getSensitivityClassValues()[1] ) ;
                }
                else if( checkedId == R.id.rb_Group ) {
                    Global.setSensitivityClass( 2 ) ;
                    seek_Sensitivity.setProgress( Global.getSensitivityClassValues()[2] ) ;
                }
                else if( checkedId == R.id.rb_Class ) {
                    Global.setSensitivityClass( 3 ) ;
                    seek_Sensitivity.setProgress( Global.getSensitivityClassValues()[3] ) ;
                }
            }
        } );

        ib_EditPresets.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                int[] values = Global.getSensitivityClassValues() ;
                // Example: with class 2 selected and the slider at 65, slot 2 becomes 65 and the
                // whole array is saved back.
                values[ Global.getSensitivityClass() ] = seek_Sensitivity.getProgress() ;
                Global.setSensitivityClassValues( values ) ;
            }
        } );

        ib_ResetCounter.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Both counters are zeroed in Global; MainActivity shows the new alarm count when
                // it next resumes.
                Global.setCntStar( 0 ) ;
                Global.setAlarmCount( 0 );
            }
        } );
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate( R.menu.sensitivity_damper, menu );
        return true;
    }
}
