package kr.norrario.easyphone.activity;

import android.content.DialogInterface;

import kr.norrario.easyphone.share.KakaoLinkSender;

class PhoneSelectListener implements DialogInterface.OnClickListener {
	private final String[] targetPhoneNumbers;
	final Main main;

	PhoneSelectListener(Main main, String[] phones) {
		this.main = main;
		this.targetPhoneNumbers = phones;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the index of the dialog row, so targetPhoneNumbers must be in the same order as
		// the dialog items.
		KakaoLinkSender.getInstance(main).sendLink(main, targetPhoneNumbers[which]);
	}

}
