package kr.norrario.easyphone.activity;

/** 흔들림 감지 이벤트 처리 인터페이스 */
public interface ShakeCallback {

	/**
	 * Called from the sensor thread callback after three strong shakes, each within 1 s of the
	 * last.
	 */
	public abstract void onShake();

}
