package com.ti.browser;

/**
 * Adds notifications around switching the browser from one extension contributor to another.
 */
public interface ITIBrowserExtensionContributor3 extends ITIBrowserExtensionContributor2 {
	/**
	 * Called when the browser is changing to another extension contributor.
	 * @param browser
	 */
	void changing(ITIBrowser browser);
	
	/**
	 * Called when the browser is changed to this extension contributor.
	 * @param browser
	 */
	void changed(ITIBrowser browser);
}
