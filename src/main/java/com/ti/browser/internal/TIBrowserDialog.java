/*
 * Shows a web page in a JFace dialog built around a browser from TIBrowserFactory. configureShell
 * and getShellStyle read the size, title-bar, resize and modality fields when the shell is
 * created, so the setters must be called before the dialog opens. After each navigation the shell
 * title is updated from the page's document title. Closing the dialog, or disposing the parent
 * shell, disposes the browser.
 */
package com.ti.browser.internal;

import com.ti.browser.ITIBrowser;
import com.ti.browser.TIBrowserFactory;
import com.ti.browser.base.IBaseBrowser;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.LocationAdapter;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
* Provides a dialog that hosts a TI browser.
*
*/
public class TIBrowserDialog extends Dialog {
    private ITIBrowser fBrowser;
    private Shell fShell;

    private String fURL;
    private boolean fModal;

    /**
     * Initial shell size in pixels; configureShell applies it unless setSize changed it first.
     */
    private int fWidth = 1066;
    private int fHeight = 600;
    private boolean fHideTitleBar = false;
    private boolean fCanResize = true;

    public TIBrowserDialog(Shell parentShell, String url) {
        this(parentShell, url, false);
    }

    public TIBrowserDialog(Shell parentShell, String url, boolean isModal) {
        super(parentShell);
        fURL = url;
        fModal = isModal;
        // When the parent shell is disposed the dialog closes, and close in turn disposes the
        // browser.
        parentShell.addDisposeListener(new DisposeListener() {
            @Override
            public void widgetDisposed(DisposeEvent e) {
                TIBrowserDialog.this.close();
            }
        });
    }

    /**
     * Sets the initial size.
     */
    public void setSize(int width, int height) {
        fWidth = width;
        fHeight = height;
    }

    /**
     * Hides the title bar.
     */
    public void setHideTitleBar(boolean hideTitleBar) {
        fHideTitleBar = hideTitleBar;
    }

    /**
     * Sets whether the dialog can be resized.
     */
    public void setCanResize(boolean canResize) {
        fCanResize = canResize;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * org.eclipse.jface.dialogs.Dialog#configureShell(org.eclipse.swt.widgets.
     * Shell)
     */
    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        // The size is set before centring because placeDialogInCenter reads the shell's bounds.
        // fShell is kept for the title updates made in createContents.
        newShell.setSize(fWidth, fHeight);
        fShell = newShell;
        placeDialogInCenter(getParentShell(), fShell);
    }

    private static void placeDialogInCenter(Shell parent, Shell shell) {
        // Place dialog in the center of the parent
        final Rectangle parentSize = parent.getBounds();
        final Rectangle mySize = shell.getBounds();
        // For example, a parent at x 100 with width 1920 and a dialog 1066 wide gives (1920 -
        // 1066) / 2 + 100 = 527.
        final int locationX = (parentSize.width - mySize.width) / 2 + parentSize.x;
        final int locationY = (parentSize.height - mySize.height) / 2 + parentSize.y;
        shell.setLocation(new Point(locationX, locationY));
    }

    /*
     * (non-Javadoc)
     *
     * @see org.eclipse.jface.dialogs.Dialog#getShellStyle()
     */
    @Override
    protected int getShellStyle() {
        // Builds the style from the flags: a hidden title bar leaves only a border, otherwise a
        // title and close box are added. For example, a hidden title bar, no resizing and modal
        // gives BORDER | APPLICATION_MODAL.
        int result = 0;
        if (fHideTitleBar) {
            result = SWT.BORDER;
        } else {
            result = SWT.BORDER | SWT.TITLE | SWT.CLOSE;
        }
        if (!fCanResize) {
            result &= ~SWT.RESIZE;
        } else {
            result |= SWT.RESIZE;
        }
        if (fModal) {
            result |= SWT.APPLICATION_MODAL;
        }
        return result;
    }

    /*
     * (non-Javadoc)
     *
     * @see org.eclipse.jface.window.Window#close()
     */
    @Override
    public boolean close() {
        // fBrowser stays null until createContents has run, so closing before that skips disposing
        // the browser.
        if (fBrowser != null) {
            fBrowser.dispose();
        }
        return super.close();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * org.eclipse.jface.dialogs.Dialog#createContents(org.eclipse.swt.widgets.
     * Composite)
     */
    @Override
    protected Control createContents(final Composite parent) {
        Composite composite = new Composite(parent, SWT.NULL);
        GridLayout layout = new GridLayout();
        // Zero margins and spacing let the browser fill the whole dialog.
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.verticalSpacing = 0;
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));
        applyDialogFont(composite);
        initializeDialogUnits(composite);

        fBrowser = TIBrowserFactory.createBrowser(composite, fURL);
        fBrowser.getControl().setLayoutData(new GridData(GridData.FILL_BOTH));
        fBrowser.addLocationListener(new LocationAdapter() {
            @Override
            public void changed(LocationEvent event) {

                // Update the shell with the title of this document
                try {
                    // The title is fetched in three hops: post to the UI thread, evaluate
                    // document.title asynchronously, then post again to set the shell text from
                    // the callback. Empty or whitespace-only titles leave the current text in
                    // place, and exceptions raised while posting are logged.
                    fShell.getDisplay().asyncExec(new Runnable() {

                        @Override
                        public void run() {
                            fBrowser.asyncEvaluate("return document.title", new IBaseBrowser.IEvaluateResult() {
                                @Override
                                public void run(Object value) {
                                    final String title = (String) value;
                                    if (title != null && title.trim().length() > 0) {
                                        fShell.getDisplay().asyncExec(new Runnable() {
                                            @Override
                                            public void run() {
                                                fShell.setText(title);
                                            }
                                        });
                                    }
                                }
                            });
                            return;
                        }
                    });
                } catch (Exception e) {
                    TIBrowserPlugin.log(e);
                }
            }
        });

        return composite;
    }

}
