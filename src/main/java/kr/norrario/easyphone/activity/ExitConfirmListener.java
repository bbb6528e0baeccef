/*
 * OK handler of the shake exit dialog; it finishes the Web activity held by the ShakeExitPrompt.
 */
package kr.norrario.easyphone.activity;

import android.content.DialogInterface;

/** 종료시 확인창 처리 */
class ExitConfirmListener implements DialogInterface.OnClickListener {
	final ShakeExitPrompt shakeExitPrompt;

	ExitConfirmListener(ShakeExitPrompt shakeExitPrompt) {
		super();
		this.shakeExitPrompt = shakeExitPrompt;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		shakeExitPrompt.web.finish();
	}
}
