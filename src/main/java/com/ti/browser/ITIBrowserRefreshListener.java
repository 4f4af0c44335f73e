package com.ti.browser;

/**
 * Interface for the browser refresh
 * 
 * <pre>
 * ITIBrowser tiBrowser = TIBrowserFactory.createBrowser(parent, url);
 * 
 * tiBrowser.addBrowserListener(new ITIBrowserRefreshListener() {
 * 			@Override
 * 			public void onRefreshing() {
 * 				showBusy();
 * 			}
 * 
 * 			@Override
 * 			public void onRefreshed() {
 * 				showBusy();
 * 			}
 * });
 * </pre> 
 */
public interface ITIBrowserRefreshListener
{
    /**
     * called when the browser is under refresh
     */
    public void onRefreshing();
    
    /**
     * called when the browser is refreshed
     */
    public void onRefreshed();

}
