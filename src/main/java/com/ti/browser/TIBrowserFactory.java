package com.ti.browser;

import com.ti.browser.internal.TIBrowser;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPartSite;

/**
 * We hide the SWT <code>Browser</code> widget into this Factory class<br>
 * you can use this factory to create the browser
 */
public final class TIBrowserFactory {
    /**
     * Create the browser with default type
     * 
     * @param parent the composite where you will create the browser
     */
    public static ITIBrowser createBrowser(Composite parent) {
        // Every overload builds a new TIBrowser and returns it only as ITIBrowser, so callers
        // never depend on the internal class.
        return new TIBrowser(parent);
    }

    /**
     * Create the browser with preset URL
     * 
     * @param parent the composite where you will create the browser
     * @param url the URL for the browser
     */
    public static ITIBrowser createBrowser(Composite parent, String url) {
        // A preset URL is loaded by the created browser; the other overloads differ only in which
        // arguments they forward.
        return new TIBrowser(parent, url);
    }

    /**
     * Create the browser with the specified browser type
     * 
     * @param parent the composite where you will create the browser
     * @param browserType the browser type
     */
    public static ITIBrowser createBrowser(Composite parent, ITIBrowser.BrowserType browserType) {
        return new TIBrowser(parent, browserType);
    }

    /**
     * Create the browser with the specified browser type, and the preset URL
     * 
     * @param parent the composite where you will create the browser
     * @param browserType the browser type
     * @param url the URL for the browser
     */
    public static ITIBrowser createBrowser(Composite parent, ITIBrowser.BrowserType browserType, String url) {
        // Combines an explicit engine choice with a preset URL.
        return new TIBrowser(parent, browserType, url);
    }

    /**
     * Create the browser with the specified browser type, and the preset URL
     * 
     * @param site an workbench site used to set up context sensitive help 
     * @param parent the composite where you will create the browser
     * @param browserType the browser type
     * @param url the URL for the browser
     * @return a new instance of <code>ITIBrowser</code>
     */
    public static ITIBrowser createBrowser(IWorkbenchPartSite site, Composite parent, ITIBrowser.BrowserType browserType,
            String url) {
        // Only this overload forwards a workbench site, which is used to set up context sensitive
        // help.
        return new TIBrowser(site, parent, browserType, url);
    }

}
