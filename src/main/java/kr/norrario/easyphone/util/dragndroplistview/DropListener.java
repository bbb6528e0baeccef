package kr.norrario.easyphone.util.dragndroplistview;

/**
 * Called only when both positions are valid adapter positions.
 */
public interface DropListener {
	/**
	 * <p>run after item dropped</p>
	 * 
	 * @param fromIndex index of dragged item
	 * @param toIndex index for dropped item
	 */
	void onDrop(int fromIndex, int toIndex);
}
