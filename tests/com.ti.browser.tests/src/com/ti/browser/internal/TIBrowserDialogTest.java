/*
 * Checks that TIBrowserDialog takes the loaded page's title as its shell title. It disposes its
 * browser on close, seen as a dispose call on the test extension contributor. It also closes when
 * its parent shell is disposed.
 */
package com.ti.browser.internal;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * TIBrowserDialog, hosting a TI browser.
 */
public class TIBrowserDialogTest extends BrowserFixture {

    @Test
    public void dialogShowsPageTitleAndDisposesBrowserOnClose() throws Exception {
        TIBrowserDialog dialog = new TIBrowserDialog(shell, write("Dialog page", "in a dialog"));
        dialog.setBlockOnOpen(false);
        dialog.open();
        Shell dialogShell = dialog.getShell();
        // The title is known only after the page loads, so the event loop spins until it appears.
        spinUntil(() -> "Dialog page".equals(dialogShell.getText()));
        // Clearing just before close keeps only the calls that close causes.
        TestExtensionContributor.calls.clear();
        dialog.close();
        assertTrue(TestExtensionContributor.calls.contains("dispose"));
    }

    @Test
    public void disposingParentClosesDialog() {
        Shell parent = new Shell();
        TIBrowserDialog dialog = new TIBrowserDialog(parent, null);
        dialog.setBlockOnOpen(false);
        dialog.open();
        // A separate parent is used so the fixture's shell survives; the null shell afterwards
        // shows the dialog went with it.
        parent.dispose();
        assertNull(dialog.getShell());
    }
}
