/*
 * Watches the search field. Each change pins the cursor to the end and records the new length.
 * After the change, an empty field clears the search. A non-empty field is cut to SEARCH_LIMIT
 * with a toast, copied into activity.keyword, and used to toggle the clear button and run a
 * contact search. The lastLength value set in onTextChanged is what afterTextChanged compares with
 * the limit.
 */
package com.nd.rmpersonal.ui.home.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Toast;

import com.nd.rmpersonal.R;

/**
 * 关键字变动监听器
 */
class KeywordTextWatcher implements TextWatcher {

    private int lastLength;//输入后字符长度
    private int selectionEnd;
    private int selectionStart;
    final SearchResultActvity activity;

    KeywordTextWatcher(SearchResultActvity searchResultActvity) {
        this.activity = searchResultActvity;
        lastLength = 0;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        //设置光标位置
        activity.header.mEtKeyword.setSelection(activity.header.mEtKeyword.length());
        lastLength = activity.header.mEtKeyword.length();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (TextUtils.isEmpty(editable.toString())) {
            activity.clearSearch();
        } else {
            selectionStart = activity.header.mEtKeyword.getSelectionStart();
            selectionEnd = activity.header.mEtKeyword.getSelectionEnd();
            int maxLength = SearchResultActvity.SEARCH_LIMIT;
            // Example: with a limit of 10 and 12 characters, cursor at the end, characters 10 to
            // 12 are deleted and the toast quotes characters 7 to 9, the last three kept.
            if (lastLength > maxLength) {
                editable.delete(maxLength, selectionEnd);
                String showLetter = editable.subSequence(maxLength - 3, maxLength).toString();
                String changeLetter = String.format(activity.getString(R.string.event_searc_limit_tip), showLetter);
                Toast.makeText(activity.context, changeLetter, Toast.LENGTH_LONG).show();
                int tempSelection = selectionStart;
                // setText fires this watcher again; onTextChanged then records a length within the
                // limit, so the nested pass does not cut again.
                activity.header.mEtKeyword.setText(editable);
                // 光标不能超出截断后的文本长度
                activity.header.mEtKeyword.setSelection(Math.min(tempSelection, activity.header.mEtKeyword.length()));
            }

            activity.keyword = activity.header.mEtKeyword.getText().toString();
            //显示或隐藏清除按钮
            activity.showCleanView(activity.keyword);

            //开始搜索
            activity.searchContacts(activity.keyword);
        }
    }
}
