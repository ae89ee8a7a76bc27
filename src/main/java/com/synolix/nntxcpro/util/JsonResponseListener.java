package com.synolix.nntxcpro.util;

/** Receives the answer of a request on the main thread, with the request's tag. */
public interface JsonResponseListener {
    void onSuccessJson(String response, String tag);

    void onFailureJson(int code, String message, String tag);
}
