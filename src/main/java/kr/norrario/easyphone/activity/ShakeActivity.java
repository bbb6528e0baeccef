package kr.norrario.easyphone.activity;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Base for screens that react to shaking. Subclasses assign shakeListener. The sensor is listened
 * to only between onResume and onPause.
 */
public class ShakeActivity extends AdBannerActivity {

	/** 직전에 센서값을 처리한 시간 */
	long lastShakeTime;

	/** 기기 축별 기울기 측정값 */
	float accelX, accelY, accelZ;

	/** 이전 기울기 측정값 */
	float prevX, prevY, prevZ;

	/** 흔들림 계산식에 의한 흔들림의 강함 정도 */
	float shakeForce;

	/** 관리중인 흔들림 횟수 */
	int shakeCount;

	/** 마지막 흔들림 시간 */
	long lastShakeCountTime;

	/** 시스템 센서 관리자 */
	private SensorManager sensorManager;

	/** 가속기 센서 */
	private Sensor accelerometer;

	/** 흔들림 처리 콜백 */
	protected ShakeCallback shakeListener = null;

	/** 센서 이벤트 처리 */
	public SensorEventListener sensorListener = new ShakeSensorListener( this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		Toast.makeText(this, "핸드폰을 흔들어주시면,\n메인화면으로 바로 이동합니다.", Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onPause() {
		// Unregistering in onPause stops sensor events while the screen is not in the foreground.
		if (sensorManager != null) {
			sensorManager.unregisterListener(sensorListener);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Devices without an accelerometer get no shake detection; everything else still works.
		if (accelerometer != null) {
			// SENSOR_DELAY_GAME delivers samples faster than ShakeSensorListener's 100 ms
			// throttle, so many samples are dropped there.
			sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_GAME);
		}
	}

}
