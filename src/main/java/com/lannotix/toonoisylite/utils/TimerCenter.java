/*
 * Runs repeating tasks on java.util.Timer threads and one-shot delays through an Android Handler.
 * When a Handler is given, both kinds post their work to its thread. Repeating timers are tracked
 * until they are killed.
 */
package com.lannotix.toonoisylite.utils;

import android.os.Handler;
import android.util.Log;

import java.util.TimerTask;
import java.util.Vector;

public class TimerCenter {
	Handler handler = null;
	Vector<Timer> listTimers = new Vector<Timer>();
	
	public TimerCenter(){		
	}
	
	public TimerCenter(Handler handler ){
		this.handler = handler;
	}
		
	
	public Timer setInterval(int interval, Runnable task){
		Timer timer = new Timer(task, interval);
		timer.start();
		listTimers.add(timer);
		return timer;
	}
	
	public void killInterval(Timer timer){	
		if(timer == null)
			return;
		timer.cancel();
		listTimers.removeElement(timer);
	}
	
	public void setTimeout(int delay, Runnable task){
		if(handler != null){
			handler.postDelayed(task, delay);
		}else{
			Handler h = new Handler();
			// new Handler() binds to the calling thread's Looper, so setTimeout without a handler
			// must be called from a Looper thread.
			h.postDelayed(task, delay);
		}
	}
	
	
	public class Timer {

		private java.util.Timer timer;
		private Runnable task;
		private int interval;
		
		public Timer(Runnable task, int interval){
			this.task = task;
			this.interval = interval;
		}
		
		public void start(){
			if(timer ==null){
				timer = new java.util.Timer();				
				// The first run comes after 1 ms, then one every interval ms; a second start call
				// is ignored while the timer is running.
				timer.schedule(new Task(), 1, interval); 
			}
		}
		
		public void cancel(){
			if(timer!=null){
				timer.cancel();
				timer.purge();
				timer = null;				
			}
		}
		
		class Task extends TimerTask{
			@Override
			public void run(){
		 		try{
		 			if(handler == null){
		 				task.run();
					}else{
						handler.post(task);
					}
			 	}catch(Exception ex){
			 		Log.e("Too Noisy", "Timer Task Exception:", ex);
			 	}	
			}			
		}
	}
}
