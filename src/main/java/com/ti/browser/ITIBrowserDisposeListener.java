package com.ti.browser;

/**
 * Interface for the browser dispose
 * 
 * <pre>
 * ITIBrowser tiBrowser = TIBrowserFactory.createBrowser(parent, url);
 * 
 * tiBrowser.addDisposeListener(new ITIBrowserDisposeListener() {
 * 			@Override
 * 			public void onDisposing() {
 * 				saveState();
 * 			}
 * 
 * 			@Override
 * 			public void onDisposed() {
 * 				releaseResources();
 * 			}
 * });
 * </pre> 
 */
public interface ITIBrowserDisposeListener
{
    /**
     * called before the browser is disposed
     */
    public void onDisposing();
    
    /**
     * called after the browser is disposed
     */
    public void onDisposed();

}
