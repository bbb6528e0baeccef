/*
 * Shake callback for Web that opens a close-page confirmation and stores it in web.exitDialog. A
 * later shake while that dialog is still showing opens no second one, and Cancel just dismisses
 * it.
 */
package kr.norrario.easyphone.activity;

import android.app.AlertDialog;

class ShakeExitPrompt implements ShakeCallback {
	final Web web;

	ShakeExitPrompt(Web activity) {
		super();
		this.web = activity;
	}

	@Override
	public void onShake() {
		//종료 다이얼로그가 없거나 표시되고 있지 않은 경우 다이얼로그를 표시함.
		boolean shakingEnabled=false;
		if(web.exitDialog==null){
			shakingEnabled=true;
		}else{
			if(web.exitDialog!=null&&!web.exitDialog.isShowing()){
				shakingEnabled=true;
			}
		}

		if(shakingEnabled){
			web.exitDialog = new AlertDialog.Builder(web)
				.setTitle("흔들림 감지")
				.setMessage("보고 계신 웹 페이지를 닫으시겠습니까?")
				.setPositiveButton("OK", new ExitConfirmListener(this) )
				.setNegativeButton("Cancel", null)
				.show();
		}
	}
	
	
}
