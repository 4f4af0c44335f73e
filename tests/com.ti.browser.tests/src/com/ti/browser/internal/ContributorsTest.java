/*
 * Checks how TIBrowserPlugin chooses a browser contributor. When nothing is requested it uses the
 * preferred one, and the ITIBrowser.TIBrowserType system property wins over a requested type. An
 * explicit BrowserType uses its own contributor, and a contributor's init runs once across several
 * browsers.
 */
package com.ti.browser.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.browser.ITIBrowser;
import com.ti.browser.ITIBrowser.BrowserType;
import com.ti.browser.TIBrowserFactory;

import org.eclipse.swt.SWT;
import org.junit.jupiter.api.Test;

/**
 * Which browser contributor, registered on com.ti.browser.browserContributor, makes the browser.
 */
public class ContributorsTest extends BrowserFixture {

    @Test
    public void preferredContributorFallsBackToSwt() {
        // no contributor is registered for the BROWSER_TYPE default, chrome
        assertEquals("swt", TIBrowserPlugin.getDefault().getPreferredBrowserContributor().getName());
    }

    @Test
    public void systemPropertyOverridesRequestedType() {
        // The property is global to the JVM, so the finally block clears it; left set, it could
        // change which contributor later tests get.
        System.setProperty(ITIBrowser.TIBrowserType, "xulrunner");
        try {
            // The test asks for swt yet expects xulrunner, so the property takes precedence over
            // the argument.
            assertEquals("xulrunner", TIBrowserPlugin.getDefault().getBrowserContributor("swt").getName());
        } finally {
            System.clearProperty(ITIBrowser.TIBrowserType);
        }
    }

    @Test
    public void explicitTypeUsesItsContributor() {
        ITIBrowser browser = TIBrowserFactory.createBrowser(shell, BrowserType.xulrunner);
        // SWT.MOZILLA in the control's style bits shows that the xulrunner contributor built the
        // control.
        assertTrue((browser.getControl().getStyle() & SWT.MOZILLA) != 0);
    }

    @Test
    public void contributorIsInitialisedOnce() throws Exception {
        // inits is static and counts across the whole run, so the test compares against the value
        // read here. Two webview browsers, one with a page and one without, must raise it by
        // exactly one.
        int inits = TestBrowserContributor.inits;
        TIBrowserFactory.createBrowser(shell, BrowserType.webview, write("Webview", ""));
        TIBrowserFactory.createBrowser(shell, BrowserType.webview);
        assertEquals(inits + 1, TestBrowserContributor.inits);
    }
}
