package com.zenrotor.gamesdk.listener;

/**
 * Buttons of YLSDK.showExitDialog.
 */
public interface OnDialogListener {
    void onConfirm();

    void onCancel();
}
