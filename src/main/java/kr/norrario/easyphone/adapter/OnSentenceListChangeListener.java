/*
 * Callback fired after sentences are reordered or one is deleted.
 */
package kr.norrario.easyphone.adapter;

public interface OnSentenceListChangeListener {
    public void onListChanged();
}
