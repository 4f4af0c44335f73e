/*
 * A small find dialog that hands the typed text to an IFind callback each time Find is pressed,
 * staying open so the user can search again. The text field copies every edit into searchString,
 * so the value is current when the button is pressed. Closing the dialog by any route calls stop
 * on the callback.
 */
package com.ti.browser.internal;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class TIBrowserFindDialog extends Dialog {

    /**
     * Callback pair: find receives the current search text, and stop is called when the dialog
     * closes.
     */
    interface IFind {

        void find(String text);

        void stop();
    }

    /**
     * Starts empty and is updated by the modify listener; it is the only text passed to find.
     */
    private String searchString = ""; //$NON-NLS-1$

    private IFind findCallback;

    public TIBrowserFindDialog(Shell parentShell, IFind callback) {
        super(parentShell);
        setShellStyle(SWT.CLOSE);
        this.findCallback = callback;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);

        getShell().setText("Find/Next");

        Label label = new Label(composite, SWT.NONE);
        label.setText("Find what:");

        final Text text = new Text(composite, SWT.BORDER);
        text.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
        text.setFont(JFaceResources.getTextFont());
        text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        text.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {
                searchString = text.getText();
            }
        });
        // setText fires the modify listener, and selecting the whole string lets the user's typing
        // replace it.
        text.setText(searchString);
        text.setSelection(0, searchString.length());

        // Two columns put the label and the text field on one row; the field stretches to fill the
        // extra width.
        GridLayout gl = new GridLayout(2, false);
        gl.marginWidth = 10;
        composite.setLayout(gl);

        GridData gd = new GridData();
        gd.grabExcessHorizontalSpace = true;
        gd.horizontalAlignment = GridData.FILL;
        gd.minimumWidth = 350;
        composite.setLayoutData(gd);

        return composite;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // Find is the default button, so pressing Enter runs a search.
        createButton(parent, IDialogConstants.NEXT_ID, "&Find", true);
        createButton(parent, IDialogConstants.CANCEL_ID, "Cancel", false);
    }

    @Override
    protected void buttonPressed(int buttonId) {
        switch (buttonId) {
        // Find does not close the dialog; Cancel and any other button fall through to the default
        // handling.
        case IDialogConstants.NEXT_ID:
            findCallback.find(searchString);
            break;
        default:
            super.buttonPressed(buttonId);
            break;
        }
    }

    @Override
    public boolean close() {
        // stop is called before the dialog closes, so the browser's search ends with the dialog.
        findCallback.stop();
        return super.close();
    }
}
