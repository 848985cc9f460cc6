package com.talsarex.network.df;

/**
 * Delivery side of the app's HTTP helper: a request's text result reaches its ResultCallback on
 * the main thread through app.dispatch.TaskRunnable (kind 9), which calls notifySuccess.
 */
public final class OkHttpClientManager {
    private OkHttpClientManager() {
    }

    /** Hands a successful response body to the callback. */
    public static void notifySuccess(ResultCallback callback, String body) {
        callback.onResponse(body);
    }

    /** Receives the response body of a successful request, on the main thread. */
    public abstract static class ResultCallback {
        public abstract void onResponse(String body);
    }
}
