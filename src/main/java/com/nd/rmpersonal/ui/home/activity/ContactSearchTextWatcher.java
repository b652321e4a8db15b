/*
 * Watches the contact search keyword field. Each edit moves the cursor to the end and caps the
 * text at SearchResultActvity.SEARCH_LIMIT characters, with a toast quoting the last three kept
 * characters. It then stores the keyword and runs a new search, while emptying the field clears
 * the results instead. onTextChanged records the field length, and afterTextChanged uses it to
 * decide whether to trim.
 */
package com.nd.rmpersonal.ui.home.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Toast;

import com.nd.rmpersonal.R;

class ContactSearchTextWatcher implements TextWatcher {
    final ContactSearchActvity activity;

    private int selectionStart;
    private int selectionEnd;
    /**
     * Field length as of the last onTextChanged; a value above the limit triggers trimming.
     */
    private int previousLength=0;

    ContactSearchTextWatcher(ContactSearchActvity activity) {
        this.activity = activity;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Forcing the cursor to the end means selectionEnd in afterTextChanged is normally the
        // full text length.
        activity.searchHeader.mEtKeyword.setSelection(activity.searchHeader.mEtKeyword.length());
        previousLength = activity.searchHeader.mEtKeyword.length();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String input = editable.toString();
        if (TextUtils.isEmpty(input)) {
            activity.clearKeyword();
        } else {
            selectionStart = activity.searchHeader.mEtKeyword.getSelectionStart();
            selectionEnd = activity.searchHeader.mEtKeyword.getSelectionEnd();
            // With SEARCH_LIMIT 38, pasting up to 45 characters deletes positions 38 to the
            // cursor, leaving 38 characters, and the toast quotes characters 35 to 37.
            if (previousLength >  SearchResultActvity.SEARCH_LIMIT) {
                editable.delete( SearchResultActvity.SEARCH_LIMIT, selectionEnd);
                String subStr = editable.subSequence( SearchResultActvity.SEARCH_LIMIT - 3,  SearchResultActvity.SEARCH_LIMIT).toString();
                Toast.makeText(activity.context, String.format(activity.getString(R.string.event_searc_limit_tip), subStr), Toast.LENGTH_LONG).show();
                // setText re-enters this watcher, so keep the cursor position beforehand
                int start = Math.min(selectionStart, editable.length());
                activity.searchHeader.mEtKeyword.setText(editable);
                activity.searchHeader.mEtKeyword.setSelection(start);
            }
            // The keyword is read back from the field, so the trimmed text, not the raw input, is
            // what gets searched.
            activity.keyword = activity.searchHeader.mEtKeyword.getText().toString();
            activity.search(activity.keyword);
        }
    }
}
