/*
 * Opens the microphone as 8 kHz mono 16-bit PCM and reports the loudest sample that is currently
 * buffered. start and stop bracket a single AudioRecord, and a repeated start or stop is ignored.
 * getAmplitude returns 0 whenever no recorder is open.
 */
package com.lannotix.toonoisylite.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class SoundMeter {
	private static final int SAMPLE_RATE = 8000;
	
	private AudioRecord recorder = null;
	private short[] buffer;
	
	public void start(){
		if(recorder != null)
			return;
		int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
		// getMinBufferSize returns bytes and each 16-bit sample takes two of them, so a 640-byte
		// minimum becomes a 320-sample array.
		buffer = new short[size / 2];
		recorder.startRecording();
	}
	
	public void stop(){
		if(recorder == null)
			return;
		recorder.stop();
		recorder.release();
		recorder = null;
	}
	
	/**
	 * Peak absolute sample of what is buffered now, 0 to 32767; never waits for audio.
	 */
	public int getAmplitude(){
		if(recorder == null)
			return 0;
		int peak = 0;
		// If read returns a negative error code, the loop does not run and the peak stays 0.
		int read = recorder.read(buffer, 0, buffer.length, AudioRecord.READ_NON_BLOCKING);
		for(int i = 0; i < read; i++)
			peak = Math.max(peak, Math.abs(buffer[i]));
		// Math.abs of -32768 as an int is 32768, so a full-scale negative sample is clamped back
		// to 32767.
		return Math.min(peak, 32767);
	}
}
