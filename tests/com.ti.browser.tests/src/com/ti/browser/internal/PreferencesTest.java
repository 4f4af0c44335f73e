/*
 * Checks that the browser plug-in's field editors appear on the TI preference page. It also checks
 * that choosing Internal Browser stores swt under PREF__BROWSER_TYPE, whose default is chrome. The
 * class does not extend BrowserFixture, because the dialog makes its own shell; it borrows only
 * the controls walk.
 */
package com.ti.browser.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.jupiter.api.Test;

/**
 * The TI preference page, opened as Window > Preferences opens it.
 */
public class PreferencesTest {

    @Test
    public void preferencePageStoresBrowserType() {
        IPreferenceStore store = TIBrowserPlugin.getDefault().getPreferenceStore();
        // This fixes the starting point, so the swt value checked later can only come from the
        // page.
        assertEquals("chrome", store.getDefaultString(PreferencesContribution.PREF__BROWSER_TYPE));

        PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(null, "com.ti.common.ui.preferences", null,
                null);
        dialog.setBlockOnOpen(false);
        dialog.open();
        try {
            PreferencePage page = (PreferencePage) dialog.getSelectedPage();
            List<Control> controls = BrowserFixture.controls(page.getControl());
            assertTrue(controls.stream().anyMatch(c -> c instanceof Label
                    && ((Label) c).getText().startsWith("Browser type for view/editor")));
            Button internal = (Button) controls.stream()
                    .filter(c -> c instanceof Button && "Internal Browser".equals(((Button) c).getText()))
                    .findFirst().get();
            // setSelection sends no event, so the page's listener on the button learns of the
            // change only through the Selection fired next.
            internal.setSelection(true);
            internal.notifyListeners(SWT.Selection, null);
            // performOk returns true when the page accepts, writing the field editors' values to
            // the store read below.
            assertTrue(page.performOk());
            assertEquals("swt", store.getString(PreferencesContribution.PREF__BROWSER_TYPE));
        } finally {
            dialog.close();
            // Resetting keeps swt from leaking into tests that rely on the chrome default, such as
            // the contributor fallback.
            store.setToDefault(PreferencesContribution.PREF__BROWSER_TYPE);
        }
    }
}
