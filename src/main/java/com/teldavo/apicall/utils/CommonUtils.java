package com.teldavo.apicall.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonUtils {

    public static boolean isEmpty(String str) {
        // Whitespace-only text counts as empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * Reads the whole stream as UTF-8 text, lines joined with "\n"; null for a null stream.
     */
    public static String convertStreamToString(InputStream is) {
        if (is == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // try-with-resources closes the reader, and with it the stream passed in.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined with no trailing newline, and "\r\n" line ends become "\n".
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(line);
            }
        } catch (IOException e) {
            // On a read error, the text read so far is returned, not null.
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * A map becomes a JSONObject and a collection a JSONArray; anything else (e.g. a JSON string)
     * is returned as it is.
     */
    public static Object convertToJSON(Object object) {
        if (object instanceof Map) {
            return new JSONObject((Map<?, ?>) object);
        }
        if (object instanceof Collection) {
            return new JSONArray((Collection<?>) object);
        }
        // Null comes back as null.
        return object;
    }
}
