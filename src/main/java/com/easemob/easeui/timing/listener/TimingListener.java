/*
 * Callback contract for timing network requests: parsed JSON success, server failure message, or
 * error.
 */
package com.easemob.easeui.timing.listener;

import com.google.gson.JsonObject;

public interface TimingListener {

    void success(JsonObject jsonObject);

    void fail(String errormsg);

    void error();
}
