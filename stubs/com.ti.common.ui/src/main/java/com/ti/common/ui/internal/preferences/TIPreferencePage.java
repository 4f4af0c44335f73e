/*
 * Stand-in for TI's common UI plug-in com.ti.common.ui, which is not served anywhere.
 */
package com.ti.common.ui.internal.preferences;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * The TI preference page: a field editor page to which contributions add their field editors.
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
    }

    @Override
    protected void createFieldEditors()
    {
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
