package com.ti.browser;

/**
 * An <code>ITIBrowserExtensionContributor</code> that can be disposed.
 */
public interface ITIBrowserExtensionContributor2 extends ITIBrowserExtensionContributor {
	/**
	 * Releases what the contributor holds; the base interface offers no such hook.
	 */
	public void dispose();
}
