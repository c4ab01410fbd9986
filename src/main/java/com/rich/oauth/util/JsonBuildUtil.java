/*
 * Builds the result JSON text handed to callers: {"resultCode":code,"resultDesc":msg}.
 */
package com.rich.oauth.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Puts the code and message into a fresh JSONObject and returns its text; a null msg leaves
 * resultDesc out, because org.json drops a key put with null.
 */
public class JsonBuildUtil {
    public static String getJsonString(int code, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("resultCode", code);
            json.put("resultDesc", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
