/*
 * On any change to the sentence list, refreshes the list view through its adapter and then saves
 * the sentences. The adapter must be a SentenceAdapter, or the cast throws ClassCastException.
 */
package kr.norrario.easyphone.activity;

import kr.norrario.easyphone.adapter.OnSentenceListChangeListener;
import kr.norrario.easyphone.adapter.SentenceAdapter;

class ManageSentenceDataListener implements OnSentenceListChangeListener {
    final ManageSentence activity;

    ManageSentenceDataListener(ManageSentence activity) {
	this.activity = activity;
    }

    @Override
    public void onListChanged() {
	((SentenceAdapter) activity.listView.getAdapter()).notifyDataSetChanged();
	activity.saveSentences();
    }
}
