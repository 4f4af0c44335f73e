package com.ti.browser.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.ti.browser.ITIBrowser;
import com.ti.browser.TIBrowserFactory;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A TI browser as other plug-ins create it, inside the running workbench.
 */
public class TIBrowserTest {

    private Shell shell;

    @BeforeEach
    public void openShell() {
        shell = new Shell();
        shell.setLayout(new FillLayout());
        shell.setSize(600, 400);
        shell.open();
    }

    @AfterEach
    public void closeShell() {
        shell.dispose();
    }

    @Test
    public void workbenchStartsPluginAndBrowserLoadsPage() throws Exception {
        assertNotNull(TIBrowserPlugin.getDefault());
        ITIBrowser browser = TIBrowserFactory.createBrowser(shell, Pages.write("First page", "hello"));
        Pages.load(browser, null);
        Object[] title = new Object[1];
        browser.asyncEvaluate("return document.title", value -> title[0] = value);
        Pages.spinUntil(() -> title[0] != null);
        assertEquals("First page", title[0]);
    }
}
