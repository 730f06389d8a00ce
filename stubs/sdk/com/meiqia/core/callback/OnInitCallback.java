/*
 * Stand-in for the Meiqia customer-service chat SDK (com.meiqia), an outside service that can't
 * be had: told how MQConfig.init went.
 */
package com.meiqia.core.callback;

public interface OnInitCallback {
    void onSuccess(String clientId);

    void onFailure(int code, String message);
}
