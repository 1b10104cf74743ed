package com.selrilio.ts2020.WebService;

/**
 * Receives the outcome of a WebRequest call. Both methods are called on the main thread.
 */
public interface WebResponseListener {

    /**
     * response is the reply body as a String; webCallType is the tag passed to the request (may
     * be null).
     */
    void onResponse(Object response, WebCallType webCallType);

    void onError(String message);
}
