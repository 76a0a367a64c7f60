package com.mirolor.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Actions that the screens' bindings attach to views.
 */
public final class ViewActions {
    private ViewActions() {
    }

    /**
     * Copies the text that a clicked view shows to the clipboard; a view without text copies
     * nothing.
     */
    public static void copyTextView(View view) {
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        if (text == null || text.length() == 0) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(view.getContentDescription(), text));
    }
}
