/*
 * Static display helpers. Screen size comes from the context's current display metrics, in pixels,
 * and background images are decoded from resources. setSpUnit stores one value shared by every
 * caller and does not use its context argument.
 */
package com.lannotix.toonoisylite.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class UiUtil {
	private static double spUnit = 1.0;
	
	public static int getScreenWidth(Context context){
		return context.getResources().getDisplayMetrics().widthPixels;
	}
	
	public static int getScreenHeight(Context context){
		return context.getResources().getDisplayMetrics().heightPixels;
	}
	
	public static void setSpUnit(Context context, double unit){
		spUnit = unit;
	}
	
	public static Bitmap decodeBackgroundImage(Context context, int resId){
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}
}
