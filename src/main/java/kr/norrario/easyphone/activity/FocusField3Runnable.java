package kr.norrario.easyphone.activity;

/**
 * Moves focus from price 2 to capacity 2.
 */
class FocusField3Runnable implements Runnable {
	final CompareEditorActionListener editorListener;

	FocusField3Runnable(CompareEditorActionListener compareEditorActionListener) {
		editorListener = compareEditorActionListener;
	}

	@Override
	public void run() {
		editorListener.activity.capacityTwoEdit.requestFocus();
	}
}
