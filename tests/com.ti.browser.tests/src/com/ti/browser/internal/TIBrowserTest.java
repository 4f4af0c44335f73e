/*
 * Exercises ITIBrowser through browsers that TIBrowserFactory makes in the fixture's shell. It
 * covers page loading, script evaluation, history, Java functions called from the page,
 * tracing-only log functions, refresh listeners, key handling, the context menu, data and
 * disposal. Pages load and callbacks arrive on the UI event loop, so tests wait with
 * BrowserFixture.load or spinUntil. Tests that change global state, such as TIBrowserPlugin.DEBUG,
 * System.out or platform log listeners, restore it in finally.
 */
package com.ti.browser.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.browser.ITIBrowser;
import com.ti.browser.ITIBrowserDisposeListener;
import com.ti.browser.ITIBrowserRefreshListener;
import com.ti.browser.TIBrowserFactory;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.junit.jupiter.api.Test;

/**
 * A TI browser as other plug-ins create it, inside the running workbench.
 */
public class TIBrowserTest extends BrowserFixture {

    @Test
    public void workbenchStartsPluginAndBrowserLoadsPage() throws Exception {
        assertNotNull(TIBrowserPlugin.getDefault());
        ITIBrowser browser = TIBrowserFactory.createBrowser(shell, write("First page", "hello"));
        load(browser, null);
        Object[] title = new Object[1];
        // The callback runs later, so its value is kept in a one-element array and the loop spins
        // until it is set. A script that yields null would time out here.
        browser.asyncEvaluate("return document.title", value -> title[0] = value);
        spinUntil(() -> title[0] != null);
        assertEquals("First page", title[0]);
    }

    @Test
    public void backAndForward() throws Exception {
        String first = write("One", "1");
        String second = write("Two", "2");
        ITIBrowser browser = TIBrowserFactory.createBrowser(shell);
        // Each navigation is wrapped in load, so the next check sees the finished page. Back is
        // disabled here because this is the first page in the browser's history.
        load(browser, () -> browser.setUrl(first));
        assertFalse(browser.isBackEnabled());
        load(browser, () -> browser.setUrl(second));
        assertTrue(browser.isBackEnabled());
        // back and forward run as the navigation itself, and each must return true to show it
        // started.
        load(browser, () -> assertTrue(browser.back()));
        assertEquals(first, browser.getUrl());
        assertTrue(browser.isForwardEnabled());
        load(browser, () -> assertTrue(browser.forward()));
        assertEquals(second, browser.getUrl());
    }

    @Test
    public void executeAndEvaluate() throws Exception {
        ITIBrowser browser = TIBrowserFactory.createBrowser(shell, write("Script", ""));
        load(browser, null);
        assertEquals("Script", browser.evaluate("return document.title"));
        assertTrue(browser.execute("document.title = 'Changed'"));
        assertEquals("Changed", browser.evaluate("return document.title"));
        long start = System.currentTimeMillis();
        // A throwing script yields null rather than an exception. The 4000 ms bound checks that
        // the failure comes back promptly.
        assertNull(browser.evaluate("throw new Error('boom')"));
        assertTrue(System.currentTimeMillis() - start < 4000);
    }

    @Test
    public void pageCallsJavaFunctions() throws Exception {
        String url = write("Functions", "");
        ITIBrowser browser = TIBrowserFactory.createBrowser(shell);
        // The function is added before any page loads and is callable once one has. JavaScript
        // numbers arrive as Number, so add(1, 2) returns the double 3.0.
        browser.addFunction("add", args -> ((Number) args[0]).doubleValue() + ((Number) args[1]).doubleValue());
        load(browser, () -> browser.setUrl(url));
        assertEquals(3.0, browser.evaluate("return add(1, 2)"));
        // Without tracing only $TI_getCommonFunctionNames is exposed: it lists just itself as a
        // JSON array, and $TI_eclipseLog is undefined.
        assertEquals("[\"$TI_getCommonFunctionNames\"]", browser.evaluate("return $TI_getCommonFunctionNames()"));
        assertEquals("undefined", browser.evaluate("return typeof $TI_eclipseLog"));
    }

    @Test
    public void loggingFunctionsOnlyWithTracing() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // DEBUG is a static flag, set before createBrowser so the browser is made with tracing on;
        // finally resets it for later tests.
        TIBrowserPlugin.DEBUG = true;
        try {
            ITIBrowser browser = TIBrowserFactory.createBrowser(shell, write("Tracing", ""));
            load(browser, null);
            // With tracing the names string splits on commas into three names, against the single
            // name without it.
            assertEquals(3.0, ((String) browser.evaluate("return $TI_getCommonFunctionNames()")).split(",").length);
            // System.out is swapped only around the logging calls, so the capture holds the traced
            // message. Autoflush true makes it readable by the check after finally.
            System.setOut(new PrintStream(printed, true));
            assertEquals(true, browser.evaluate("return $TI_eclipseLog('traced from the page')"));
            assertEquals(false, browser.evaluate("return $TI_eclipseLogEnabledFor('NoSuchFilter')"));
        } finally {
            System.setOut(out);
            TIBrowserPlugin.DEBUG = false;
        }
        assertTrue(printed.toString().contains("traced from the page"));
    }

    @Test
    public void refreshAndF5TellRefreshListeners() throws Exception {
        ITIBrowser browser = TIBrowserFactory.createBrowser(shell, write("Refresh", ""));
        load(browser, null);
        List<String> calls = new ArrayList<>();
        browser.addBrowserListener(new ITIBrowserRefreshListener() {
            @Override
            public void onRefreshing() {
                calls.add("refreshing");
            }

            @Override
            public void onRefreshed() {
                calls.add("refreshed");
            }
        });
        // refresh calls the listener synchronously, onRefreshing then onRefreshed, both before it
        // returns.
        browser.refresh();
        assertEquals(List.of("refreshing", "refreshed"), calls);
        Event f5 = new Event();
        f5.keyCode = SWT.F5;
        // A KeyUp with F5 on the control produces the same pair again, so F5 is handled as a
        // refresh.
        browser.getControl().notifyListeners(SWT.KeyUp, f5);
        assertEquals(List.of("refreshing", "refreshed", "refreshing", "refreshed"), calls);
    }

    @Test
    public void ctrlKeysZoomAndF12AsksForDebugger() {
        ITIBrowser browser = TIBrowserFactory.createBrowser(shell);
        List<String> logged = new ArrayList<>();
        // Each logged status is recorded as its message plus any exception message after a colon,
        // so whole strings can be matched.
        ILogListener listener = (status, plugin) -> logged.add(status.getMessage()
                + (status.getException() != null ? ": " + status.getException().getMessage() : ""));
        Platform.addLogListener(listener);
        try {
            Event plus = new Event();
            plus.stateMask = SWT.CTRL;
            plus.character = '+';
            plus.doit = true;
            // Ctrl with + on KeyDown is handled as zoom: the handler clears doit to consume the
            // key. The SWT browser then logs that zoom is not supported.
            browser.getControl().notifyListeners(SWT.KeyDown, plus);
            assertFalse(plus.doit);
            assertTrue(logged.contains("SWTBrowser.setZoomLevel is not supported"));
            Event f12 = new Event();
            f12.keyCode = SWT.F12;
            // F12 on KeyUp asks for a debugger. The SWT browser's Unsupported API failure reaches
            // the platform log as an event loop exception, not the test.
            browser.getControl().notifyListeners(SWT.KeyUp, f12);
            assertTrue(logged.contains("Unhandled event loop exception: Unsupported API"));
        } finally {
            Platform.removeLogListener(listener);
        }
    }

    @Test
    public void contextMenuCallsBackWithUrl() throws Exception {
        String url = write("Menu", "");
        ITIBrowser browser = TIBrowserFactory.createBrowser(shell, url);
        load(browser, null);
        String[] selected = new String[1];
        // The new item is appended last to the control's menu. Selecting it hands the callback the
        // current page URL, here the written file URL.
        browser.addContextMenu(1, "Show URL", (display, pageUrl, detail) -> selected[0] = pageUrl);
        MenuItem[] items = browser.getControl().getMenu().getItems();
        assertEquals("Show URL", items[items.length - 1].getText());
        items[items.length - 1].notifyListeners(SWT.Selection, new Event());
        assertEquals(url, selected[0]);
    }

    @Test
    public void dataIsKeptAndHandedToTheControl() {
        ITIBrowser browser = TIBrowserFactory.createBrowser(shell);
        Object value = new Object();
        browser.setData("key", value);
        assertSame(value, browser.getData("key"));
        // One setData reaches both the browser and its control under the same key.
        assertSame(value, browser.getControl().getData("key"));
    }

    @Test
    public void extensionContributorsAndDisposeListenersFollowTheBrowser() throws Exception {
        List<String> calls = TestExtensionContributor.calls;
        calls.clear();
        String url = write("Extensions", "");
        ITIBrowser browser = TIBrowserFactory.createBrowser(shell);
        // init can arrive after createBrowser returns, so the loop waits for it. Likewise changed
        // is awaited after the page has loaded.
        spinUntil(() -> calls.contains("init"));
        load(browser, () -> browser.setUrl(url));
        spinUntil(() -> calls.contains("changed"));
        browser.addDisposeListener(new ITIBrowserDisposeListener() {
            @Override
            public void onDisposing() {
                calls.add("disposing");
            }

            @Override
            public void onDisposed() {
                calls.add("disposed");
            }
        });
        Control control = browser.getControl();
        browser.dispose();
        // Only calls from disposing onwards are compared, because init, changing and changed come
        // earlier. The order shows the contributor's dispose falls between the two listener
        // callbacks.
        assertEquals(List.of("disposing", "dispose", "disposed"), calls.subList(calls.indexOf("disposing"), calls.size()));
        assertTrue(control.isDisposed());
    }
}
