/*
 * A single-method interface, so implementations can be lambdas.
 */
package com.rich.oauth.callback;

import android.content.Context;

import g1.UncheckedAuthLoginCallback;

public interface UnCheckDialogAuthLoginListener {
  //当用户没勾选时，点击授权按钮的回调。
  //用户可在回调以后弹出自定义的dialog
 void onUncheckedAuthLoginListener(Context context, UncheckedAuthLoginCallback callback);
}
