/*
 * Told when the agreement checkbox of the authorization page changes.
 */
package com.rich.oauth.callback;

public interface CheckboxCheckedChangeListener {
    void onCheckboxCheckedChange(boolean checked);
}
