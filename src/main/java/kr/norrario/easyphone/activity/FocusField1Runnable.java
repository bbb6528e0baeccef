package kr.norrario.easyphone.activity;

/**
 * Moves focus from price 1 to capacity 1.
 */
class FocusField1Runnable implements Runnable {
	final CompareEditorActionListener editorListener;

	FocusField1Runnable(CompareEditorActionListener compareEditorActionListener) {
		editorListener = compareEditorActionListener;
	}

	@Override
	public void run() {
		editorListener.activity.capacityOneEdit.requestFocus();
	}
}
