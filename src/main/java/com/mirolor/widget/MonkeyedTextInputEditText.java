package com.mirolor.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

/**
 * The text field of the editors' keepalive, listen port, MTU, public and pre-shared key rows.
 */
public class MonkeyedTextInputEditText extends TextInputEditText {
    public MonkeyedTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
