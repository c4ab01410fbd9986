/*
 * Stand-in for the SDK server's survey endpoint: it accepts an upload and records it in
 * `received`, as the server would store it.
 */
package com.game.sdk.db.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SurveyUploader {
    /** The uploads the server has accepted: "memId:completed". */
    public static final List<String> received = new ArrayList<>();
    private final Context context;

    public SurveyUploader(Context context) {
        this.context = context;
    }

    public void upload(String memId, boolean completed) {
        synchronized (received) {
            received.add(memId + ":" + completed);
        }
    }
}
