/*
 * Shows a settings list of three entries and opens a matching screen when one is tapped, with a
 * back button that closes this screen. An unlock callback given to the list adapter changes Global
 * lock flags by position and hides the tapped view.
 */
package com.lannotix.toonoisylite.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;

import com.lannotix.toonoisylite.Global;
import com.lannotix.toonoisylite.R;
import com.lannotix.toonoisylite.utils.CommonActivity;
import com.lannotix.toonoisylite.utils.MainListAdapter;
import com.lannotix.toonoisylite.utils.MainListAdapterListener;

public class SettingActivity extends CommonActivity {

	
	public ImageButton btn_back = null;
	/**
	 * Shared row labels; the item click switch below relies on this order.
	 */
	public static String[] strList ={"Sensitivity/Damper", "Share / Feedback", "Information"};
	
	public MainListAdapterListener listener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// Must run before setContentView, since requesting a window feature after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);
    
    btn_back = (ImageButton)findViewById(R.id.ib_Back);

		btn_back.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}    			
		});
		
		listener = new MainListAdapterListener(){
            @Override
            public void onUnlockClick(View v, int pos) {
              	// Position 2 passes false to Global.setlockedStarAward and position 3 passes false
              	// to Global.setlockedAudibleAlarmOption; the view v is hidden whatever the
              	// position.
              	if(pos == 2)
            		Global.setlockedStarAward(false);
              	if(pos == 3)
            		Global.setlockedAudibleAlarmOption(false);
              	v.setVisibility(View.INVISIBLE);
            }
        };
		
		ListView lv = (ListView) findViewById(R.id.lv_Setting);
		MainListAdapter adapter = new MainListAdapter(this, strList, listener);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {				
				// Positions follow strList order and any other position does nothing; each launch
				// brings an existing instance forward instead of stacking a copy.
				switch(pos){
				case 0:
	   				startActivitySingleInstance(SensitivityDamperActivity.class);
					break;
				case 1:
					startActivitySingleInstance(FeedbackActivity.class);
					break;
				case 2:
					startActivitySingleInstance(InformationActivity.class);
					break;
				}
			}
		});		
	}
		
	@Override
	protected void onStart() {
		super.onStart();
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();		
	}
	
}
