package com.belravel.common.android.util;

import java.util.ArrayList;
import java.util.List;

/** Splits delimited strings. */
public class Tokenizer {

    /** The trimmed, non-empty pieces of value between delimiters ("a, b,,c" gives a, b, c). */
    public static List<String> tokenizeString(String value, String delimiter) {
        List<String> tokens = new ArrayList<>();
        if (value == null) {
            return tokens;
        }
        int start = 0;
        while (start <= value.length()) {
            int end = value.indexOf(delimiter, start);
            if (end < 0) {
                end = value.length();
            }
            String token = value.substring(start, end).trim();
            if (!token.isEmpty()) {
                tokens.add(token);
            }
            start = end + Math.max(1, delimiter.length());
        }
        return tokens;
    }
}
