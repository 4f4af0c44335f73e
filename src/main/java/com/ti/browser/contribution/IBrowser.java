package com.ti.browser.contribution;

import com.ti.browser.base.IBaseBrowser;

/**
 * @see com.ti.browser.ITIBrowser
 */
public interface IBrowser extends IBaseBrowser
{
    /**
     * @see com.ti.browser.ITIBrowser#addFunction(String, com.ti.browser.ITIBrowserFunction)
     */
    void addFunction(String name, IBrowserFunction function);
    
    /**
     * @see com.ti.browser.ITIBrowser#addFunction(String, int, com.ti.browser.ITIBrowserFunction)
     */
    void addFunction(String name, int numargs, IBrowserFunction function);
    
    /**
     * @see com.ti.browser.ITIBrowser#addContextMenu(int, String, com.ti.browser.ITIBrowserContextMenu)
     */
    void addContextMenu(int id, String label, IBrowserContextMenu menu);
    
    /**
     * Returns true if the browser implements the find() function.
     * @return true to indicate that find() is available
     */
    boolean canPerformFind();

    /**
     * Highlight all occurrences of the given text in the web view.
     * @param text the text to search for
     */
    void find(String text);

    /**
     * Clear highlighting of all matches created by find().
     */
    void stopFind();
}
