package com.ti.browser;

/**
 * Contributes extensions to an <code>ITIBrowser</code>.
 */
public interface ITIBrowserExtensionContributor {
	/**
	 * 
	 * @param browser
	 */
	public void init(ITIBrowser browser);
	
}
