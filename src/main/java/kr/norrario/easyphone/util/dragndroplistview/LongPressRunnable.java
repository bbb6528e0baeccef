/*
 * Runs when the list's long-press delay ends, notifying listeners for the touched row and marking
 * the press fired.
 */
package kr.norrario.easyphone.util.dragndroplistview;

class LongPressRunnable implements Runnable {
	final DragNDropListView dragListView;

	LongPressRunnable(DragNDropListView view) {
		dragListView = view;
	}

	@Override
	public void run() {
		if(dragListView.notifyLongPress(dragListView.dragPosition)) {
			dragListView.longPressFired = true;
        }
	}
}
