/*
 * Detects shakes from accelerometer events and keeps its state in the ShakeActivity fields. Events
 * are sampled at most once per 100 ms. Three strong samples, each within one second of the one
 * before, call the activity's shakeListener.
 */
package kr.norrario.easyphone.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/** 가속도 센서로 흔들림을 감지하는 처리자 */
class ShakeSensorListener implements SensorEventListener {

	final ShakeActivity activity;

	ShakeSensorListener(ShakeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			long currentTime = System.currentTimeMillis();
			long elapsed = (currentTime - this.activity.lastShakeTime);
			if (elapsed > 100) {
				this.activity.lastShakeTime = currentTime;

				this.activity.accelX = event.values[0];
				this.activity.accelY = event.values[1];
				this.activity.accelZ = event.values[2];

				// The change in the sum of the three axes is divided by the elapsed time and
				// scaled up. For example, a change of 10 over 110 ms gives 10 / 110 * 10000, about
				// 909, which passes the 850 threshold.
				this.activity.shakeForce = Math.abs(this.activity.accelX + this.activity.accelY + this.activity.accelZ - this.activity.prevX - this.activity.prevY
						- this.activity.prevZ)
						/ elapsed * 10000;

				if (this.activity.shakeForce > 850) {
					if ((System.currentTimeMillis() - this.activity.lastShakeCountTime) <= 1000) {
						this.activity.shakeCount++;
					} else {
						this.activity.shakeCount = 1;
					}
					this.activity.lastShakeCountTime = System.currentTimeMillis();

					// This fires only when the count equals exactly 3; a fourth or fifth quick
					// shake does not fire again until the count starts over at 1.
					if (this.activity.shakeCount == 3) {
						if (this.activity.shakeListener != null) {
							this.activity.shakeListener.onShake();
						}
					}
				}

				this.activity.prevX = event.values[0];
				this.activity.prevY = event.values[1];
				this.activity.prevZ = event.values[2];

			}
		}
	}
}
