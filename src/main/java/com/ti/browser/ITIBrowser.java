package com.ti.browser;

import com.ti.browser.base.IBaseBrowser;
import com.ti.browser.contribution.IBrowser;

/**
 * Browser handle returned by TIBrowserFactory. On top of the common browser operations it adds
 * JavaScript-callable functions, context menu entries, refresh listeners and per-key data.
 * getBrowser exposes the contributed IBrowser underneath.
 */
public interface ITIBrowser extends IBaseBrowser
{
    /**
     * The NON-NLS marker keeps this key string out of translation.
     */
    public static final String TIBrowserType = "TIBrowserType";  //$NON-NLS-1$

    /**
     * Constant names are used as identifiers: contributors report swt.toString() and
     * xulrunner.toString() as their names. Renaming a constant therefore changes the name that
     * contributor reports.
     */
    public enum BrowserType
    {
        /**
         * Matches SWTBrowserContributor, which creates the SWT Browser with SWT.NONE, the platform
         * default engine.
         */
        swt,
        chrome,
        /**
         * Matches XULBrowserContributor, which creates the SWT Browser with SWT.MOZILLA.
         */
        xulrunner,
        webview;
    }

    /**
     * Adds <code>TIBrowserDisposeListener</code> to the receiver.
     *                                      
     * @param listener the listener which should be notified
     */
    void addDisposeListener(ITIBrowserDisposeListener listener);
    
    /**
     * Remove <code>TIBrowserDisposeListener</code> from the receiver.
     *                                      
     * @param listener the listener which should be notified
     */   
    void removeDisposeListener(ITIBrowserDisposeListener listener);
    
    /**
     * From webkit
     * <code>function</code> can be invoked from JavaScript khtml-style, e.g.
     * <pre>
     *      myfunc(first, second, third)
     * </pre>
     * or WebKit-style, e.g.
     * <pre>
     *      <b>window.</b>myfunc(first, second, third)
     * </pre>
     * The result of the function (where a function returns a value) can be
     * returned accordingly, e.g.
     * <pre>
     *      var myfuncvalue;
     *      myfuncvalue = myfunc(first, second, third);
     *      alert("myfunc returned value " + myfuncvalue);
     * </pre>
     *                                 
     * @param name the name of function
     * @param function the function which should be invoked 
     */
    public void addFunction(String name, ITIBrowserFunction function);
    
    /**
     * From webkit
     * <code>function</code> can be invoked from JavaScript khtml-style, e.g.
     * <pre>
     *      myfunc(first, second, third)
     * </pre>
     * or WebKit-style, e.g.
     * <pre>
     *      <b>window.</b>myfunc(first, second, third)
     * </pre>
     * The result of the function (where a function returns a value) can be
     * returned accordingly, e.g.
     * <pre>
     *      var myfuncvalue;
     *      myfuncvalue = myfunc(first, second, third);
     *      alert("myfunc returned value " + myfuncvalue);
     * </pre>
     *                                 
     * @param name the name of function
     * @param numargs number of arguments passed to the function
     * @param function the function which should be invoked 
     */
    public void addFunction(String name, int numargs, ITIBrowserFunction function);
        
    /**
     * Add <code>TIBrowserContextMenu</code> to the receiver's context menu.
     *                                      
     * @param id the context menu ID
     * @param label the context menu label
     * @param menu the context menu handler
     */
    public void addContextMenu(int id, String label, ITIBrowserContextMenu menu);
       
    
    /**
     * Add <code>TIBrowserRefreshListener</code> to the receiver.
     *                                      
     * @param listener the listener which should be notified
     */
    public void addBrowserListener(ITIBrowserRefreshListener listener);
    
    /**
     * Remove <code>TIBrowserRefreshListener</code> from the receiver.
     *                                      
     * @param listener the listener which should be notified
     */   
    public void removeBrowserListener(ITIBrowserRefreshListener listener);
    
    /**
     * Setup data
     * 
     * @param key
     * @param value
     */
    public void setData(String key, Object value);
    
    /**
     * Get data
     * 
     * @param key
     * @return object
     */
    public Object getData(String key);
    
    /**
     * Clear cache
     */
    public void clearCache();
    
    /**
     * Save the Json value
     * 
     * @param objectName user self-defined abstract name, can be class name, module name, method name, etc.
     * @param propName user self-defined attribute name for the object
     * @param propJsonValue user self-defined attribute value, need be composed to JSON format before pass to this method
     */
    public void setProperty(String objectName, String propName, String propJsonValue);
    
    /**
     * Returns true if the page runs in a Chrome browser (<code>window.chrome</code> is defined).
     * 
     * @return true for a Chrome browser
     */
    public boolean isChrome();
    
    /**
     * Get the browser contributed for the receiver
     * 
     * @return the contributed browser
     */
    public IBrowser getBrowser();
    
}
