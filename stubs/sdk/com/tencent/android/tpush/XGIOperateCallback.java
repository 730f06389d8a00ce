/*
 * Stand-in for the XG push SDK (com.tencent.android.tpush), an outside push service that can't
 * be had: told how a registration went.
 */
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
