/*
 * Adds the browser-type settings to a shared preference page: an explanatory label, then a radio
 * group whose choice is stored under the BROWSER_TYPE key. PreferenceInitializer supplies the
 * default for that key.
 */
package com.ti.browser.internal;

import com.ti.common.ui.IPreferencesContribution;
import com.ti.common.ui.LabelFieldEditor;
import com.ti.common.ui.internal.preferences.TIPreferencePage;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.RadioGroupFieldEditor;

public class PreferencesContribution implements IPreferencesContribution {

    public static final String PREF__BROWSER_TYPE = "BROWSER_TYPE";

    public static final String PREF__BROWSER_TYPE_DEFAULT = "chrome";

    @Override
    public void createFieldEditor(TIPreferencePage page) {
        FieldEditor fe = new LabelFieldEditor(page.getFieldEditorParent(),
            "Browser type for view/editor that is based on a web browser.\n" +
            "Changing this setting require restarting CCS.");
        page.addField(fe);

        // Each row pairs the label the user sees with the value written to the store, and 3 is the
        // number of columns the radio buttons are laid out in.
        fe = new RadioGroupFieldEditor(PREF__BROWSER_TYPE, "Available Browser", 3, new String[][] {
                { "Chromium", "chrome" },
                { "JavaFX WebKit", "webview" },
                { "Internal Browser", "swt" },
                }, page.getFieldEditorParent(), true) {
            // The radio group reads and writes the plugin's own store rather than the page's
            // store, so the value lands where PreferenceInitializer set its default.
            @Override
            public IPreferenceStore getPreferenceStore() {
                return TIBrowserPlugin.getDefault().getPreferenceStore();
            }
        };
        page.addField(fe);
    }
}
