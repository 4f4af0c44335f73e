package com.ti.browser.base;

import com.ti.browser.ITIBrowserInjectJsCallback;

import org.eclipse.swt.browser.LocationListener;
import org.eclipse.swt.browser.OpenWindowListener;
import org.eclipse.swt.browser.ProgressListener;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * Common interface for the browser implementations
 */
public interface IBaseBrowser {
    /**
     * Dispose of the browser and the resources it holds.
     */
    public void dispose();

    /**
     * Gets the display.
     * 
     * @return the display
     */
    public Display getDisplay();

    /**
     * Gets the control of the browser
     * 
     * @return the control
     */
    public Control getControl();

    /**
     * Forces the widget to have the keyboard focus, causing all keyboard
     * events to be delivered to it.
     */
    public void setFocus();

    /**
     * Zoom support depends on the implementation. SWTBrowser always returns 0, so 0 may mean
     * unsupported rather than a real zoom level.
     */
    public double getZoomLevel();

    /**
     * May do nothing. SWTBrowser only logs a message and leaves the page unchanged, so a following
     * getZoomLevel does not reflect the value set here.
     */
    public void setZoomLevel(double level);

    /**
     * Set the URL of the TIBrowser to display.
     * 
     * @param url the url of the TIBrowser to display
     */
    public void setUrl(String url);

    /**
     * get the URL of the TIBrowser to display.
     * 
     * @return the url of the TIBrowser to display
     */
    public String getUrl();

    /**
     * Refresh current page
     */
    public void refresh();

    /**
     * Stop the loading
     */
    public void stop();
    
    /**
     * Returns true if the receiver can navigate to the next page, and false otherwise.
     * 
     * @return true, if forward is enabled
     */
    public boolean isForwardEnabled();

    /**
     * Navigate to the next session history item.
     * 
     * return true if the operation was successful and false otherwise.
     * 
     * @return true, if forward
     */
    public boolean forward();

    /**
     * Returns true if the receiver can navigate to the previous page, and false otherwise
     * 
     * @return true, if back is enabled
     */
    public boolean isBackEnabled();

    /**
     * Navigate to the previous session history item
     * 
     * return true if the operation was successful and false otherwise
     * 
     * @return true, if back successful
     */
    public boolean back();

    /**
     * Executes the script
     * 
     * @param script the JavaScript
     * @return true if the operation was successful and false otherwise
     */
    public boolean execute(String script);
    
    /**
     * Evaluate the JavaScript.
     * 
     * <p>
     * The script is executed in the context of the receiver's current document.
     * </p>
     * 
     * @param script the JavaScript
     * @return the returned Object
     */
    public Object evaluate(String script);
    
    /**
     * Evaluates JavaScript, passing results to a callback function.
     * 
     * @param script the JavaScript.
     * @param callback the function that is invoked when the script completes.
     */
    public void asyncEvaluate(final String script, final IEvaluateResult callback);
    
    /**
     * Add a location listener to the receiver which will be notified
     * when a new URL is displayed.
     * 
     * @param listener the location listener
     */
    public void addLocationListener(LocationListener listener);

    /**
     * Remove a location listener from the receiver.
     * 
     * @param listener the location listener
     */
    public void removeLocationListener(LocationListener listener);

    /**
     * Add a progress listener to the receiver which will be notified
     * when a new URL is starting to load, progressing to load, and completed. 
     * 
     * @param listener the progress listener
     */
    public void addProgressListener(ProgressListener listener);
    
    /**
     * Remove a progress listener from the receiver.
     * 
     * @param listener the progress listener
     */
    public void removeProgressListener(ProgressListener listener);

    /**
     * Add a key listener to the receiver which will be notified
     * when a key is released and pressed. 
     * 
     * @param listener the key listener
     */
    public void addKeyListener(KeyListener listener);

    /**
     * Remove a key listener from the receiver.
     * 
     * @param listener the key listener
     */
    public void removeKeyListener(KeyListener listener);
    
    /**
     * Add an <code>OpenWindowListener</code> to the browser. 
     * This listener is notified when a new window needs to be created.
     * 
     * @param openWindow the OpenWindowListener that will be notified when a new window is needed
     */
    public void addOpenWindowListener(OpenWindowListener openWindow);
    
    
    /**
     * Remove an <code>OpenWindowListener</code> from the browser. 
     *
     * @param openWindow the OpenWindowListener that should no longer be notified when a new window is needed
     */
    public void removeOpenWindowListener(OpenWindowListener openWindow);   
    
    /**
     * Open the debugger
     * 
     * @param flag
     */
    public void debug(boolean flag);
    
    /**
     * Clear all cached resources
     */
    public void clearCache();
    
    /**
     * Save the Json value
     * 
     * @param objectName a string to indicate the top level object name, such as module name
     * @param propName a string to indicate the sub object name, such as property name
     * @param propJsonValue use JSON format structure as the input 
     */
    public void setProperty(String objectName, String propName, String propJsonValue);
    
    /**
     * Add a callback that is notified about the javascript injection.
     * 
     * @param callback
     */
    public void addInjectJsCallback(ITIBrowserInjectJsCallback callback);
    
    /**
     * Callback for asyncEvaluate. The run method may receive null. The AbstractBrowser default
     * evaluates synchronously and calls run on the caller's thread before asyncEvaluate returns,
     * so callers must not assume run is deferred or happens on another thread. Implementations
     * that override asyncEvaluate may instead call it later. Code that sets state after calling
     * asyncEvaluate and reads it in run must allow for either order.
     */
    public interface IEvaluateResult
    {
        /**
         * @param result the value that was returned after execution, or <code>null</code>
         */
        void run(Object result);
    }
}
