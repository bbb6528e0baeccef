/*
 * Gives keyboard focus to priceTwoEdit when run. It reaches the activity through the activity
 * field of the CompareEditorActionListener passed in.
 */
package kr.norrario.easyphone.activity;

/**
 * Moves focus from capacity 1 to price 2.
 */
class FocusPriceTwoRunnable implements Runnable {
	final CompareEditorActionListener editorListener;

	FocusPriceTwoRunnable(CompareEditorActionListener compareEditorActionListener) {
		editorListener = compareEditorActionListener;
	}

	@Override
	public void run() {
		editorListener.activity.priceTwoEdit.requestFocus();
	}
}
