/*
 * Stand-in for TI's common UI plug-in com.ti.common.ui, which is not served anywhere.
 */
package com.ti.common.ui;

import com.ti.common.ui.internal.preferences.TIPreferencePage;

/**
 * Contributes field editors to the TI preference page.
 */
public interface IPreferencesContribution
{
    /**
     * Adds the contribution's field editors to the page.
     * 
     * @param page the TI preference page
     */
    public void createFieldEditor(TIPreferencePage page);
}
