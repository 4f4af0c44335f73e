package com.ti.browser;

import org.eclipse.swt.widgets.Display;

/**
 * Interface for an item of the browser context menu
 * 
 * @see ITIBrowser#addContextMenu(int, String, ITIBrowserContextMenu)
 */
public interface ITIBrowserContextMenu
{
    /**
     * called when the context menu item is selected
     * 
     * @param display the display of the browser
     * @param url the URL of the browser
     * @param detail the detail of the selection event
     */
    public void menuSelected(Display display, String url, int detail);
}
