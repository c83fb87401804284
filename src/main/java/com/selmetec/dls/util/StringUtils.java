package com.selmetec.dls.util;

import java.util.ArrayList;
import java.util.List;

public class StringUtils {

    /**
     * Splits text at each occurrence of the separator, taken literally (not as a pattern). With
     * keepEmpty false the empty pieces are dropped, so "a  b" split at " " gives [a, b].
     */
    public static String[] split(String text, String separator, boolean keepEmpty) {
        List<String> parts = new ArrayList<>();
        int start = 0;
        int index;
        while ((index = text.indexOf(separator, start)) >= 0) {
            String part = text.substring(start, index);
            if (keepEmpty || !part.isEmpty()) {
                parts.add(part);
            }
            start = index + separator.length();
        }
        String last = text.substring(start);
        if (keepEmpty || !last.isEmpty()) {
            parts.add(last);
        }
        return parts.toArray(new String[0]);
    }
}
