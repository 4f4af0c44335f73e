/*
 * Stand-in for TI's common UI plug-in com.ti.common.ui, which is not served anywhere.
 */
package com.ti.common.ui.internal.preferences;

import com.ti.common.ui.IPreferencesContribution;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/**
 * The TI preference page: a field editor page to which each <code>IPreferencesContribution</code>
 * registered on <code>com.ti.common.ui.preferencesContribution</code> adds its field editors.
 */
public class TIPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage
{
    public TIPreferencePage()
    {
        super(GRID);
    }

    @Override
    public void init(IWorkbench workbench)
    {
        setPreferenceStore(new ScopedPreferenceStore(InstanceScope.INSTANCE, "com.ti.common.ui")); //$NON-NLS-1$
    }

    @Override
    protected void createFieldEditors()
    {
        for (IConfigurationElement element : Platform.getExtensionRegistry()
                .getConfigurationElementsFor("com.ti.common.ui.preferencesContribution")) //$NON-NLS-1$
        {
            try
            {
                ((IPreferencesContribution) element.createExecutableExtension("class")).createFieldEditor(this); //$NON-NLS-1$
            }
            catch (CoreException e)
            {
                Platform.getLog(getClass()).log(e.getStatus());
            }
        }
    }

    @Override
    public Composite getFieldEditorParent()
    {
        return super.getFieldEditorParent();
    }

    @Override
    public void addField(FieldEditor editor)
    {
        super.addField(editor);
    }
}
