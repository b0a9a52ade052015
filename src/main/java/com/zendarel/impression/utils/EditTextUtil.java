/*
 * Shows a message as a short Toast in the EditText's context; the field itself stays unmarked.
 */
package com.zendarel.impression.utils;

import android.widget.EditText;
import android.widget.Toast;

/**
 * EditText相关工具
 */
public class EditTextUtil {
    public static void showErrorMsg(EditText editText, String message) {
        Toast.makeText(editText.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
