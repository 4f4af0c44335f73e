/*
 * Checks find support in two parts. A browser made with a view site leaves the site's global Find
 * action disabled under the SWT browser. TIBrowserFindDialog passes typed text to its IFind
 * callback on Find and calls stop on Cancel. The dialog test drives widgets directly by their
 * labels, so it needs no page.
 */
package com.ti.browser.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.ti.browser.TIBrowserFactory;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.junit.jupiter.api.Test;

/**
 * Find for a browser made with a view site, and the Find dialog.
 */
public class FindTest extends BrowserFixture {

    @Test
    public void findActionIsDisabledForSwtBrowser() throws Exception {
        // The Outline view supplies a real workbench IViewSite with action bars, where the browser
        // can register its Find handler.
        IViewPart view = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
                .showView(IPageLayout.ID_OUTLINE);
        IViewSite site = view.getViewSite();
        TIBrowserFactory.createBrowser(site, shell, null, null);
        // The handler is read back from the site after creation, so the browser must have
        // registered one; a null here fails with NullPointerException rather than an assertion.
        IAction find = site.getActionBars().getGlobalActionHandler(ActionFactory.FIND.getId());
        assertFalse(find.isEnabled());
    }

    @Test
    public void findDialogFindsTypedTextAndStopsOnClose() {
        List<String> calls = new ArrayList<>();
        TIBrowserFindDialog dialog = new TIBrowserFindDialog(shell, new TIBrowserFindDialog.IFind() {
            @Override
            public void find(String text) {
                calls.add("find " + text);
            }

            @Override
            public void stop() {
                calls.add("stop");
            }
        });
        // Without setBlockOnOpen(false), open would run its own event loop until the dialog
        // closed, and the test would hang.
        dialog.setBlockOnOpen(false);
        dialog.open();
        assertEquals("Find/Next", dialog.getShell().getText());
        List<Control> controls = controls(dialog.getShell());
        // Every Text in the dialog gets the search string, so the test does not depend on which
        // field holds the search text.
        controls.stream().filter(c -> c instanceof Text).forEach(c -> ((Text) c).setText("needle"));
        // press fires Selection straight on the button with no real click. The label includes the
        // mnemonic ampersand because getText returns it that way.
        press(controls, "&Find");
        press(controls, "Cancel");
        assertEquals(List.of("find needle", "stop"), calls);
    }

    /**
     * findFirst().get() throws NoSuchElementException when no button has exactly this label, which
     * fails the test.
     */
    private static void press(List<Control> controls, String label) {
        controls.stream().filter(c -> c instanceof Button && label.equals(((Button) c).getText())).findFirst().get()
                .notifyListeners(SWT.Selection, new Event());
    }
}
