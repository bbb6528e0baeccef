/*
 * Handles the sentence management title bar. The left button closes the activity, and the right
 * button opens the dialog for adding a sentence.
 */
package kr.norrario.easyphone.activity;

import android.view.View;

class ManageSentenceClickListener implements View.OnClickListener {
    final ManageSentence activity;

    ManageSentenceClickListener(ManageSentence activity) {
	this.activity = activity;
    }

    @Override
    public void onClick(View v) {
	if (v == activity.leftButton) {
	    activity.finish();
	} else if (v == activity.rightButton) {
	    activity.showAddSentenceDialog();
	}
    }
}
