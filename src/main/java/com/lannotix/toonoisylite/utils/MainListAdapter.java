/*
 * Turns an array of titles into list rows. ArrayAdapter puts each string into tv_Title, and this
 * class adds a per-row unlock icon whose visibility follows Global's lock flags. A click on the
 * icon is passed to the listener together with the icon view and the row position.
 */
package com.lannotix.toonoisylite.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.lannotix.toonoisylite.Global;
import com.lannotix.toonoisylite.R;

public class MainListAdapter extends ArrayAdapter<String> {
	private MainListAdapterListener listener;
	
	public MainListAdapter(Context context, String[] list, MainListAdapterListener listener){
		super(context, R.layout.row_main_list, R.id.tv_Title, list);
		this.listener = listener;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent){
		// super.getView reuses convertView when one is given. The icon's visibility and click
		// listener are therefore set on every call, which overwrites whatever a previous position
		// left on a recycled row.
		View row = super.getView(position, convertView, parent);
		final ImageView unlock = (ImageView)row.findViewById(R.id.iv_Unlock);
		// Row 2 unlocks the star award and row 3 the audible alarm option, each while still locked.
		boolean locked = (position == 2 && Global.islockedStarAward())
				|| (position == 3 && Global.islockedAudibleAlarmOption());
		unlock.setVisibility(locked ? View.VISIBLE : View.INVISIBLE);
		unlock.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				listener.onUnlockClick(unlock, position);
			}
		});
		return row;
	}
}
