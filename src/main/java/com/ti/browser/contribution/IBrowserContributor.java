package com.ti.browser.contribution;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPartSite;

/**
 * This interface is provided for browser contributors.
 * 
 * @see IBrowser
 */
public interface IBrowserContributor
{
    /**
     * The name of the IBrowserContributor.
     */
    String getName();
    
    /**
     * Initializes the contributor.
     */
    void init();
    
    /**
     * Use this to do any remaining cleanup and/or release any shared resources.
     */
    void dispose();
    
    /**
     * Creates a new IBrowser with the specified parent and url.
     * 
     * @param parent the composite to create this IBrowser in
     * @param url to load initially
     * @return a new instance of IBrowser
     */
    IBrowser createBrowser(Composite parent, String url);
    
    /**
     * Creates a new IBrowser with the specified parent, url, and ready listener.
     * This is the same as createBrowser(parent, url) except that the caller
     * is notified once the Browser is ready.
     * 
     * @param parent the composite to create this IBrowser in
     * @param url the url to load initially
     * @param readyListener a Runnable that is notified when the Browser is ready
     * @return a new instance of IBrowser
     */
    IBrowser createBrowser(Composite parent, String url, Runnable readyListener);
    
    /**
     * Creates a new IBrowser with the specified site, parent, url and ready listener.
     * 
     * @param site the workbench site
     * @param parent the composite to create this IBrowser in
     * @param url to load initially
     * @param readyListener a Runnable that is notified when the Browser is ready
     * @return a new instance of IBrowser
     */
    IBrowser createBrowser(IWorkbenchPartSite site, Composite parent, String url, Runnable readyListener);
}
