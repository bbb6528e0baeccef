/*
 * Gives keyboard focus to capacityTwoEdit when run. It reaches the activity through the activity
 * field of the CompareEditorActionListener passed in.
 */
package kr.norrario.easyphone.activity;

/**
 * Moves focus from price 2 to capacity 2.
 */
class FocusCapacityTwoRunnable implements Runnable {
	final CompareEditorActionListener editorListener;

	FocusCapacityTwoRunnable(CompareEditorActionListener compareEditorActionListener) {
		editorListener = compareEditorActionListener;
	}

	@Override
	public void run() {
		editorListener.activity.capacityTwoEdit.requestFocus();
	}
}
