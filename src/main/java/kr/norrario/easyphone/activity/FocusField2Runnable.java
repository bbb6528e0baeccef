package kr.norrario.easyphone.activity;

/**
 * Moves focus from capacity 1 to price 2.
 */
class FocusField2Runnable implements Runnable {
	final CompareEditorActionListener editorListener;

	FocusField2Runnable(CompareEditorActionListener compareEditorActionListener) {
		editorListener = compareEditorActionListener;
	}

	@Override
	public void run() {
		editorListener.activity.priceTwoEdit.requestFocus();
	}
}
