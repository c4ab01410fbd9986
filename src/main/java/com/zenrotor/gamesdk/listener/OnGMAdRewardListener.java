/*
 * Callbacks the game implements to follow one rewarded-video ad: its display, bar click, errors,
 * skip, completion, close and reward outcome.
 */
package com.zenrotor.gamesdk.listener;

import android.os.Bundle;

/**
 * Rewarded-video ad events.
 */
public interface OnGMAdRewardListener {
    void onVideoError();

    void onAdShow();

    void onAdVideoBarClick();

    void onAdClose();

    void onVideoComplete();

    /**
     * The reward result comes with its type and a Bundle of extra values.
     */
    void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

    void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

    void onSkippedVideo();
}
