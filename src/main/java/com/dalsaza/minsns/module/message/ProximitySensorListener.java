/*
 * Switches the audio mode from proximity readings while voice clips play. A reading equal to the
 * sensor's maximum range means nothing is near and selects normal mode; any other value selects
 * in-call mode. Each reading is also stored on the adapter.
 */
package com.dalsaza.minsns.module.message;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.util.Log;

class ProximitySensorListener implements SensorEventListener {

	final ChatAdapter adapter;

	ProximitySensorListener(ChatAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		adapter.proximityValue = event.values[0];
		Log.v("tag", "-->  " + adapter.proximityValue + "  |  " + adapter.proximitySensor.getMaximumRange());
		if (adapter.proximityValue == adapter.proximitySensor.getMaximumRange()) {
			adapter.audioManager.setMode(AudioManager.MODE_NORMAL);
			Log.d("CHATAPDAPTER", "MODE_NORMAL");
		} else {
			adapter.audioManager.setMode(AudioManager.MODE_IN_CALL);
			Log.d("CHATAPDAPTER", "MODE_IN_CALL");
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
