/*
 * Base for the app's activities: it registers each one with Global on creation, sets a UI scale
 * from the screen width, and offers launch, share and return-home helpers.
 */
package com.lannotix.toonoisylite.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lannotix.toonoisylite.Global;
import com.lannotix.toonoisylite.R;
import com.lannotix.toonoisylite.activity.MainActivity;

public abstract class CommonActivity extends Activity {
	
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Global.initActivity(this);	
		// The scale is screen width over a 1280-pixel reference, so a 640-pixel-wide screen gives
		// 0.5; onResume repeats this so a changed width is picked up.
		UiUtil.setSpUnit(this, (double)UiUtil.getScreenWidth(this) / 1280.0f);
	}
	
	@Override
	protected void onResume() {
		// Set scale from screen width
		UiUtil.setSpUnit(this, (double)UiUtil.getScreenWidth(this) / 1280.0f);
		super.onResume();
	}
	
	@Override
	public void finish() {
		super.finish();
	}	

	
	public void startActivitySingleInstance(Class<?> activity){
		Intent intent = new Intent(this, activity);
		// REORDER_TO_FRONT brings an existing instance of the class forward rather than creating
		// another.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);		
	}
	
	public void shareText(String text){
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		sendIntent.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(sendIntent, "Choose any option"));
	}
	
	public void goHome(){
		finish();
		Intent intent = new Intent(this, MainActivity.class);
		// CLEAR_TOP removes the activities above an existing MainActivity in the task.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	public CommonActivity getActivity(){
		return this;
	}		

}
