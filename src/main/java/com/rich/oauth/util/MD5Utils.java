/*
 * Signs request parameters: the sorted entries joined as "k1=v1&k2=v2...", followed by the key,
 * hashed with MD5 and written as lower-case hex.
 */
package com.rich.oauth.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Joins the entries in the TreeMap's key order, appends the key, and returns the MD5 digest as 32
 * lower-case hex digits.
 */
public class MD5Utils {
    public static String getDigest(TreeMap params, String key, String charset) {
        StringBuilder text = new StringBuilder();
        for (Object o : params.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            if (text.length() > 0) {
                text.append('&');
            }
            // An ampersand goes only between entries, with nothing before the key: {a=1, b=2} with
            // key k gives a=1&b=2k.
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        text.append(key);
        try {
            // An unknown charset name makes Charset.forName throw.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(Charset.forName(charset)));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The & 0xff mask lifts negative bytes into 0 to 255, so -1 becomes ff and every
                // byte gives two digits.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
