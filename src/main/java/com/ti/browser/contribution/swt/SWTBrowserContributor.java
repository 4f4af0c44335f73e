/*
 * Creates SWT browsers with the platform's default engine and registers them under the swt browser
 * type name. Each browser gets a pop-up menu so context-menu items can be added to it later.
 */
package com.ti.browser.contribution.swt;

import com.ti.browser.ITIBrowser;
import com.ti.browser.contribution.AbstractBrowserContributor;
import com.ti.browser.contribution.IBrowser;
import com.ti.browser.internal.TIBrowserPlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IWorkbenchPartSite;

/**
 * Contributes the default SWT browser.
 */
public class SWTBrowserContributor extends AbstractBrowserContributor
{
    public SWTBrowserContributor()
    {
        super();
    }

    @Override
    public String getName()
    {
        return ITIBrowser.BrowserType.swt.toString();
    }

    @Override
    public IBrowser createBrowser(IWorkbenchPartSite site, Composite parent, String url, final Runnable readyListener)
    {
        // SWT.NONE leaves the choice of rendering engine to SWT.
        final Browser browser = new Browser(parent, SWT.NONE);
        TIBrowserPlugin.debug("Requesting swt browser to use create a default browser.", "TIBrowser"); //$NON-NLS-1$
        // With a null URL the browser starts with no page loaded.
        if (url != null)
        {
            browser.setUrl(url);
        }
        Menu browserMenu = new Menu(parent);
        if (browserMenu != null)
        {
            browser.setMenu(browserMenu);
        }
        
        SWTBrowser swtBrowser = new SWTBrowser(browser);
        if(readyListener != null) {
            // asyncExec queues the listener on the UI thread, so it runs after this method has
            // returned the wrapper, not when a page has loaded.
            parent.getDisplay().asyncExec(readyListener);
        }
        return swtBrowser;
    }
    

}
