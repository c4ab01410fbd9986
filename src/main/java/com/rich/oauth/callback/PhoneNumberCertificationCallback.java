/*
 * Receives a phone-number certification reply as JSON text.
 */
package com.rich.oauth.callback;

public interface PhoneNumberCertificationCallback {
    void onPhoneNumberCertificationSuccess(String result);
}
