/*
 * Shows a splash layout, then after one second opens MainActivity and closes itself.
 */
package com.lannotix.toonoisylite.activity;

import android.os.Bundle;
import android.util.Log;

import com.lannotix.toonoisylite.Global;
import com.lannotix.toonoisylite.R;
import com.lannotix.toonoisylite.utils.CommonActivity;
import com.lannotix.toonoisylite.utils.TimerCenter;

public class SplashActivity extends CommonActivity {

	private TimerCenter timerCenter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		setContentView(R.layout.activity_splash);
		
		timerCenter = Global.getTimer();	
		timerCenter.setTimeout(1000, new Runnable() {
			@Override
			public void run() {
				try{
					// The activity launch and finish are done on the UI thread.
					runOnUiThread(new Runnable(){
						@Override
						public void run(){				
							// Skips the launch if the splash is already finishing, e.g. the user
							// left it during the one-second wait, so MainActivity does not open
							// behind them.
							if(isFinishing()) return;
							startActivitySingleInstance(MainActivity.class);
							finish();
						}
					});
				
				}catch(Exception ex){
					Log.e("Too Noisy", "Go MainActivity Error", ex);
				}
			}
		});	
		
		
	}
}
