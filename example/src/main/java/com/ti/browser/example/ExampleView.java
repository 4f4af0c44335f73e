package com.ti.browser.example;

import com.ti.browser.ITIBrowser;
import com.ti.browser.TIBrowserFactory;

import java.io.IOException;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

/**
 * A view showing a page through a TI browser: the page named by the system property
 * <code>com.ti.browser.example.url</code>, else the page shipped in this plug-in.
 */
public class ExampleView extends ViewPart {

    private ITIBrowser fBrowser;

    @Override
    public void createPartControl(Composite parent) {
        String url = System.getProperty("com.ti.browser.example.url");
        if (url == null) {
            try {
                url = FileLocator.toFileURL(getClass().getResource("/page/index.html")).toString();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        fBrowser = TIBrowserFactory.createBrowser(getSite(), parent, null, url);
    }

    @Override
    public void setFocus() {
        fBrowser.setFocus();
    }

    @Override
    public void dispose() {
        fBrowser.dispose();
        super.dispose();
    }
}
