package com.mirolor.widget;

import android.text.InputFilter;

import com.wireguard.android.backend.Tunnel;
import com.wireguard.crypto.Key;

import java.util.function.IntPredicate;

/**
 * Input filters for the editors' fields: forName() for a tunnel name, forKey() for a key.
 */
public final class InputFilters {
    private InputFilters() {
    }

    /**
     * Keeps the characters that a tunnel name allows, up to a name's length.
     */
    public static InputFilter forName() {
        return filter(c -> !Tunnel.isNameInvalid(String.valueOf((char) c)), Tunnel.NAME_MAX_LENGTH);
    }

    /**
     * Keeps base64 characters, up to a key's length.
     */
    public static InputFilter forKey() {
        return filter(c -> c < 128 && (Character.isLetterOrDigit(c) || c == '+' || c == '/' || c == '='),
                Key.Format.BASE64.getLength());
    }

    private static InputFilter filter(IntPredicate allowed, int maxLength) {
        return (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                if (allowed.test(source.charAt(i))) {
                    kept.append(source.charAt(i));
                }
            }
            int room = maxLength - (dest.length() - (dend - dstart));
            kept.setLength(Math.max(0, Math.min(room, kept.length())));
            return kept.length() == end - start ? null : kept;
        };
    }
}
