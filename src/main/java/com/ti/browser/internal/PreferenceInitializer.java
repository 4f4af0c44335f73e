/*
 * Registers the default browser type in the plugin's preference store, so the browser-type setting
 * reads "chrome" until the user picks another value.
 */
package com.ti.browser.internal;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

public class PreferenceInitializer extends AbstractPreferenceInitializer {

    @Override
    public void initializeDefaultPreferences() {
        IPreferenceStore store = TIBrowserPlugin.getDefault().getPreferenceStore();
        store.setDefault(PreferencesContribution.PREF__BROWSER_TYPE, PreferencesContribution.PREF__BROWSER_TYPE_DEFAULT);
    }
}
