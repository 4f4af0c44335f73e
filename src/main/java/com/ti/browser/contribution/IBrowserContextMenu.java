package com.ti.browser.contribution;

import org.eclipse.swt.widgets.Display;

/**
 * @see com.ti.browser.ITIBrowserContextMenu
 */
public interface IBrowserContextMenu
{
    /**
     * @see com.ti.browser.ITIBrowserContextMenu#menuSelected(Display, String, int)
     */
    void menuSelected(Display display, String url, int detail);
}
