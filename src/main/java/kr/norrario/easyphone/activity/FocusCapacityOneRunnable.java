/*
 * Gives keyboard focus to capacityOneEdit when run. It reaches the activity through the activity
 * field of the CompareEditorActionListener passed in.
 */
package kr.norrario.easyphone.activity;

/**
 * Moves focus from price 1 to capacity 1.
 */
class FocusCapacityOneRunnable implements Runnable {
	final CompareEditorActionListener editorListener;

	FocusCapacityOneRunnable(CompareEditorActionListener compareEditorActionListener) {
		editorListener = compareEditorActionListener;
	}

	@Override
	public void run() {
		editorListener.activity.capacityOneEdit.requestFocus();
	}
}
