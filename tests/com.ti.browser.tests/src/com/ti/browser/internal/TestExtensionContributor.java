/*
 * Appends the name of each callback the browser plug-in makes to the shared static list calls, so
 * tests can check which ran and in what order. The list outlives each test, so tests clear it
 * before acting.
 */
package com.ti.browser.internal;

import com.ti.browser.ITIBrowser;
import com.ti.browser.ITIBrowserExtensionContributor3;

import java.util.ArrayList;
import java.util.List;

/**
 * The extension contributor that the test fragment registers; it records what it is told.
 */
public class TestExtensionContributor implements ITIBrowserExtensionContributor3 {

    static final List<String> calls = new ArrayList<>();

    @Override
    public void init(ITIBrowser browser) {
        calls.add("init");
    }

    @Override
    public void changing(ITIBrowser browser) {
        calls.add("changing");
    }

    @Override
    public void changed(ITIBrowser browser) {
        calls.add("changed");
    }

    @Override
    public void dispose() {
        calls.add("dispose");
    }
}
