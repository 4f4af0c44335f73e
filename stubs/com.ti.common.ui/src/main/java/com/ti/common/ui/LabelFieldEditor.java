/*
 * Stand-in for TI's common UI plug-in com.ti.common.ui, which is not served anywhere.
 */
package com.ti.common.ui;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * A field editor that only shows a label; it keeps no preference.
 */
public class LabelFieldEditor extends FieldEditor
{
    public LabelFieldEditor(Composite parent, String text)
    {
        super("", text, parent); //$NON-NLS-1$
    }

    @Override
    protected void adjustForNumColumns(int numColumns)
    {
        ((GridData) getLabelControl().getLayoutData()).horizontalSpan = numColumns;
    }

    @Override
    protected void doFillIntoGrid(Composite parent, int numColumns)
    {
        getLabelControl(parent).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, numColumns, 1));
    }

    @Override
    protected void doLoad()
    {
    }

    @Override
    protected void doLoadDefault()
    {
    }

    @Override
    protected void doStore()
    {
    }

    @Override
    public int getNumberOfControls()
    {
        return 1;
    }
}
