/*
 * Dialog click handler for sharing one stored sentence. The tapped row index picks the sentence,
 * which goes to KakaoLinkSender with Main as both context arguments.
 */
package kr.norrario.easyphone.activity;

import android.content.DialogInterface;

import kr.norrario.easyphone.share.KakaoLinkSender;

class KakaoSentenceSelectListener implements DialogInterface.OnClickListener {
	private final String[] sentences;
	final Main main;

	KakaoSentenceSelectListener(Main main, String[] sentences) {
		this.main = main;
		this.sentences = sentences;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the index of the dialog row, so sentences must be in the same order as
		// the dialog items.
		KakaoLinkSender.getInstance(main).sendLink(main, sentences[which]);
	}

}
