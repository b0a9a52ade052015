package com.zendarel.uem.amberio.circle;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Marks the field with the message while its text does not match the pattern.
 */
final class NameTextWatcher implements TextWatcher {
    private final String pattern;
    private final EditText edit;
    private final String message;

    NameTextWatcher(String pattern, EditText edit, String message) {
        this.pattern = pattern;
        this.edit = edit;
        this.message = message;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        edit.setError(TextUtils.isEmpty(s) || s.toString().matches(pattern) ? null : message);
    }
}
