/*
 * Receives the outcome of the init request: the parsed InitBean, or a failure JSON text.
 */
package com.rich.oauth.callback;

import rich.InitBean;

public interface InitResultCallback {
    void initResultSuccess(InitBean bean);

    void initFailure(String result);
}
