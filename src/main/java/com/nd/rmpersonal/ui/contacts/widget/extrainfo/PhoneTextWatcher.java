package com.nd.rmpersonal.ui.contacts.widget.extrainfo;

import android.text.Editable;
import android.text.TextWatcher;

import com.nd.rmpersonal.utils.StringUtils;

/**
 * Groups a work or private phone number with "-" as it is typed (e.g. "13812345678" shows as
 * "138-1234-5678"); the separators are stripped again when the rows are assembled.
 */
class PhoneTextWatcher implements TextWatcher {
    private final ExtraInfoItemView itemView;
    private boolean formatting;

    PhoneTextWatcher(ExtraInfoItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String text = s.toString();
        String formatted = StringUtils.formatPhoneNumber(text.replace("-", ""));
        if (formatted != null && !formatted.equals(text)) {
            formatting = true;
            s.replace(0, s.length(), formatted);
            formatting = false;
            itemView.infoEdit.setSelection(s.length());
        }
    }
}
