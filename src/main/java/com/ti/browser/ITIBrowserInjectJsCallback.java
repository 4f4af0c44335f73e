package com.ti.browser;

/**
 * Interface for browser javascript inject
 */
public interface ITIBrowserInjectJsCallback
{
    /**
     * Receives the injection outcome; false means the JavaScript was not injected.
     */
    void run(boolean success);
}
