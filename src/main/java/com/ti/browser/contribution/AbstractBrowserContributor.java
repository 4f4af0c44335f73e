/*
 * Gives browser contributors no-op lifecycle defaults and chains the shorter createBrowser
 * overloads into the four-argument one.
 */
package com.ti.browser.contribution;

import org.eclipse.swt.widgets.Composite;

/**
 * An abstract implementation of the IBrowserContributor interface
 */
public abstract class AbstractBrowserContributor implements IBrowserContributor
{
    @Override
    public void init()
    {
    }

    @Override
    public void dispose()
    {
    }
    
    @Override
    public IBrowser createBrowser(Composite parent, String url)
    {
        // This passes a null ready listener, and the next overload passes a null site, so
        // subclasses implement only the full overload.
        return createBrowser(parent, url, null);
    }
    
    @Override
    public IBrowser createBrowser(Composite parent, String url, Runnable readyListener)
    {
        return createBrowser(null, parent, url, readyListener);
    }
    
}
