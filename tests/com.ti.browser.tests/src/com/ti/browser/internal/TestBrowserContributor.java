package com.ti.browser.internal;

import com.ti.browser.contribution.swt.SWTBrowserContributor;

/**
 * The SWT browser contributor, registered by the test fragment under another type; it counts init().
 */
public class TestBrowserContributor extends SWTBrowserContributor {

    static int inits;

    /**
     * Counts without calling super.init, so the SWT contributor's own init never runs.
     */
    @Override
    public void init() {
        inits++;
    }
}
