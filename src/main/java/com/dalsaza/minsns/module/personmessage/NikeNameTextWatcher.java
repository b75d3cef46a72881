/*
 * Rewrites the nickname field after each edit so it stays within the activity's length limit and
 * never ends in a space.
 */
package com.dalsaza.minsns.module.personmessage;

import android.text.Editable;
import android.text.TextWatcher;

class NikeNameTextWatcher implements TextWatcher {
	private int selectionStart;
	private int selectionEnd;
	private CharSequence lastText;
	final ModifyNikeNameActivity activity;

	NikeNameTextWatcher(ModifyNikeNameActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
		lastText = s;
	}

	@Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		String trim = s.toString().trim();
	}

	@Override
    public void afterTextChanged(Editable s) {
		// A positive count from truncateToMaxLength marks the text as too long. The deletion then
		// runs from one character before the selection start to the selection end, so with a plain
		// cursor it removes the character just typed.
		int nikeCount = activity.truncateToMaxLength(s.toString().trim());
		selectionStart = activity.nikeNameInput.getSelectionStart();
		selectionEnd = activity.nikeNameInput.getSelectionEnd();

		if (nikeCount > 0) {
			s.toString();
			s.delete(selectionStart - 1, selectionEnd);
			activity.nikeNameInput.setText(s.toString().trim());
			activity.nikeNameInput.setSelection(s.toString().trim().length());
		}

		// Because setText notifies this watcher again, the rewrite runs afterTextChanged once
		// more, now on the trimmed text.
		if (s.toString().endsWith(" ")) {
			activity.nikeNameInput.setText(s.toString().trim());
			activity.nikeNameInput.setSelection(s.toString().trim().length());
		}
	}
}
