/*
 * Watches the remark input and rewrites it after each edit. When the activity's getCutIndex
 * returns a positive index for the trimmed text, it deletes the character before the cursor plus
 * any selection, then resets the field to the trimmed result with the cursor at the end. Text that
 * ends in a space is also reset to its trimmed form.
 */
package com.dalsaza.minsns.module.goodfriends;

import android.text.Editable;
import android.text.TextWatcher;

class AddRemarkTextWatcher implements TextWatcher {
    final AddRemarkActivity activity;

    AddRemarkTextWatcher(AddRemarkActivity addRemarkActivity) {
        activity = addRemarkActivity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        s.toString().trim();
    }

    private int selectionStart;

    private int selectionEnd;

    @Override
    public void afterTextChanged(Editable s) {
        int cutIndex = activity.getCutIndex(s.toString().trim());

        // The selection is read after the edit has been applied, so after a typed character
        // selectionStart sits just past that character.
        selectionStart = activity.remarkEdit.getSelectionStart();
        selectionEnd = activity.remarkEdit.getSelectionEnd();
        if (cutIndex > 0) {
            // Inside the setText below the cursor is at 0; the cut is then taken from the end.
            if (selectionStart <= 0) {
                selectionStart = selectionEnd = s.length();
            }

            // Removes the character before the cursor plus any selected range.
            s.delete(selectionStart - 1, selectionEnd);

            activity.remarkEdit.setText(s.toString().trim());
            activity.remarkEdit.setSelection(activity.remarkEdit.length());
        }

        // This check runs on s whether or not the cut branch ran. A trailing space is removed by
        // setting the trimmed text and moving the cursor to its end.
        if (s.toString().endsWith(" ")) {
            activity.remarkEdit.setText(s.toString().trim());
            activity.remarkEdit.setSelection(s.toString().trim().length());
        }
    }
}
