/*
 * Wraps a browser created by a chosen contributor and adds shared behaviour on top of it.
 * Extension contributors are told when the browser is created, when a page changes and when it is
 * disposed. F5, F12 and Ctrl with plus, minus or star are handled, and a Find handler is installed
 * for view and editor sites. Most calls go straight to the wrapped IBrowser; refresh and dispose
 * notify listeners before and after the forwarded call. evaluate makes the asynchronous evaluation
 * of non-SWT browsers blocking by starting it on a small thread pool and waiting up to five
 * seconds for the value.
 */
package com.ti.browser.internal;

import com.ti.browser.ITIBrowser;
import com.ti.browser.ITIBrowserContextMenu;
import com.ti.browser.ITIBrowserDisposeListener;
import com.ti.browser.ITIBrowserExtensionContributor;
import com.ti.browser.ITIBrowserExtensionContributor2;
import com.ti.browser.ITIBrowserExtensionContributor3;
import com.ti.browser.ITIBrowserFunction;
import com.ti.browser.ITIBrowserInjectJsCallback;
import com.ti.browser.ITIBrowserRefreshListener;
import com.ti.browser.base.IBaseBrowser;
import com.ti.browser.contribution.AbstractBrowser;
import com.ti.browser.contribution.IBrowser;
import com.ti.browser.contribution.IBrowserContextMenu;
import com.ti.browser.contribution.IBrowserContributor;
import com.ti.browser.contribution.IBrowserFunction;
import com.ti.browser.contribution.swt.SWTBrowser;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.browser.LocationListener;
import org.eclipse.swt.browser.OpenWindowListener;
import org.eclipse.swt.browser.ProgressListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.actions.ActionFactory;

/**
* This browser provides additional common functions like hooks to hook
* Eclipse browser logging API to the HTML/JS world.
*
*/
public class TIBrowser implements ITIBrowser {

    /**
     * Keeps every value passed to setData; getData reads only from here, even when the wrapped
     * browser was also given the value.
     */
    private final Map<String, Object> dataCache = new HashMap<>();
    /**
     * These are sets, so adding the same listener twice registers it once, and the order in which
     * listeners are notified is not defined.
     */
    private final Set<ITIBrowserDisposeListener> disposeListeners = new HashSet<>();
    private final Set<ITIBrowserRefreshListener> refreshListeners = new HashSet<>();

    private final IBrowser browser;

    /**
     * Null until isChrome first runs, then holds the cached answer.
     */
    private Boolean isChrome = null;

    /**
     * Pool threads start the asynchronous evaluations for evaluate; with two threads, at most two
     * such starts run at the same time.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(2);

    /**
     * The chained constructors fill missing arguments with null: a null browser type picks the
     * preferred contributor, and a null site skips the Find action.
     */
    public TIBrowser(Composite parent) {
        this(parent, null, null);
    }

    public TIBrowser(Composite parent, BrowserType browserType) {
        this(parent, browserType, null);
    }

    public TIBrowser(Composite parent, String url) {
        this(parent, null, url);
    }

    public TIBrowser(Composite parent, BrowserType browserType, String url) {
        this(null, parent, browserType, url);
    }

    public TIBrowser(IWorkbenchPartSite site, Composite parent, BrowserType browserType, String url) {
        // A null type uses the contributor chosen in the user's preference; otherwise the enum
        // constant's name selects the contributor.
        IBrowserContributor browserContributor = browserType == null
            ? TIBrowserPlugin.getDefault().getPreferredBrowserContributor()
            : TIBrowserPlugin.getDefault().getBrowserContributor(browserType.name());

        TIBrowserPlugin.debug("Creating a '" + browserContributor.getName() + "' TIBrwoser.", "TIBrowser");

        // The Runnable is handed to the contributor, which decides when to run it. When run, it
        // calls init on every registered extension contributor, and a failure in one is swallowed
        // so the rest are still initialised.
        browser = browserContributor.createBrowser(site, parent, url, new Runnable() {
            @Override
            public void run() {
                ITIBrowserExtensionContributor[] extensionContributors = TIBrowserPlugin.getDefault()
                    .getBrowserExtensionContributors();
                for (ITIBrowserExtensionContributor contributor : extensionContributors) {
                    try {
                        contributor.init(TIBrowser.this);
                    } catch (Throwable e) {
                        // ignore
                    }
                }
            }
        });

        // Must run after browser is assigned, because each hook is registered through addFunction
        // on the wrapped browser.
        initCommonBrowserFunctions();

        // After each completed navigation, extension contributors that implement
        // ITIBrowserExtensionContributor3 receive changed with this browser. Other contributors
        // are skipped, and exceptions are swallowed.
        browser.addLocationListener(new LocationListener() {
            @Override
            public void changing(LocationEvent event) {
            }

            @Override
            public void changed(LocationEvent event) {
                ITIBrowserExtensionContributor[] extensionContributors = TIBrowserPlugin.getDefault()
                    .getBrowserExtensionContributors();
                for (ITIBrowserExtensionContributor contributor : extensionContributors) {
                    try {
                        if (contributor instanceof ITIBrowserExtensionContributor3) {
                            ((ITIBrowserExtensionContributor3) contributor).changed(TIBrowser.this);
                        }
                    } catch (Throwable e) {
                        // ignore
                    }
                }
            }
        });

        addKeyListener(new KeyListener() {

            // Set from the modifier state of the latest key press.
            boolean ctrlPressed = false;

            @Override
            public void keyReleased(KeyEvent e) {
                // Releasing F5 refreshes through TIBrowser.refresh, so refresh listeners are
                // notified too. Releasing F12 opens the browser debugger with its console shown.
                if (e.keyCode == SWT.F5) {
                    TIBrowser.this.refresh();
                } else {
                    if ((e.keyCode & SWT.CTRL) != 0) {
                        ctrlPressed = false;
                    } else if (e.keyCode == SWT.F12) {
                        TIBrowser.this.debug(true);
                    }
                }
            }

            @Override
            public void keyPressed(KeyEvent e) {
                // Zoom keys work only while Ctrl is held. Each plus or minus changes the level by
                // one step: for example, 1.0 becomes 2.0 or 0.0. Star resets the level to 0.0.
                // Setting e.doit to false stops the key from reaching the page.
                ctrlPressed = (e.stateMask & SWT.CTRL) != 0;
                if (ctrlPressed && TIBrowser.this.isZoomingEnabled()) {
                    if (e.character == '+') {
                        double level = TIBrowser.this.browser.getZoomLevel();
                        level++;
                        TIBrowser.this.browser.setZoomLevel(level);
                        e.doit = false;
                    } else if (e.character == '-') {
                        double level = TIBrowser.this.browser.getZoomLevel();
                        level--;
                        TIBrowser.this.browser.setZoomLevel(level);
                        e.doit = false;
                    } else if (e.character == '*') {
                        TIBrowser.this.browser.setZoomLevel(0.0);
                        e.doit = false;
                    }
                }
            }

        });

        // find action
        if (site != null) {
            setupActions(site);
        }
    }

    /**
     * Only view and editor sites provide action bars; any other kind of site gets no Find handler.
     * Each run of the handler opens a new find dialog whose callbacks search in the wrapped
     * browser and stop searching there. The handler is enabled only while the browser reports that
     * it can find.
     */
    private void setupActions(IWorkbenchPartSite site) {
        IActionBars actionBars = null;
        if (site instanceof IViewSite) {
            actionBars = ((IViewSite) site).getActionBars();
        } else if (site instanceof IEditorSite) {
            actionBars = ((IEditorSite) site).getActionBars();
        }
        if (actionBars != null) {
            actionBars.setGlobalActionHandler(ActionFactory.FIND.getId(), new Action() {
                @Override
                public void run() {
                    new TIBrowserFindDialog(site.getShell(), new TIBrowserFindDialog.IFind() {
                        @Override
                        public void find(String text) {
                            TIBrowser.this.browser.find(text);
                        }

                        @Override
                        public void stop() {
                            TIBrowser.this.browser.stopFind();
                        }
                    }).open();
                }

                @Override
                public boolean isEnabled() {
                    return TIBrowser.this.browser.canPerformFind();
                }
            });
        }
    }

    @Override
    public boolean isChrome() {
        try {
            // The window.chrome probe runs once. A null result from evaluate, such as after a
            // timeout, is cached as false. A throw also returns false but leaves the cache empty,
            // so the next call probes again.
            if (isChrome == null) {
                isChrome = Boolean.TRUE.equals(evaluate("!!window.chrome"));
            }
            return isChrome;
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
    }

    @Override
    public IBrowser getBrowser() {
        return browser;
    }

    /**
     * Always returns true, so the Ctrl zoom keys are always active.
     */
    private boolean isZoomingEnabled() {
        return true;
    }

    @Override
    public void dispose() {
        // Disposal runs in this order: listeners get onDisposing, extension contributors
        // implementing ITIBrowserExtensionContributor2 are disposed, the wrapped browser is
        // disposed, and then listeners get onDisposed. Exceptions from listeners and contributors
        // are swallowed so every step still runs.
        for (ITIBrowserDisposeListener listener : disposeListeners) {
            try {
                listener.onDisposing();
            } catch (Throwable t) {
                // ignore
            }
        }

        ITIBrowserExtensionContributor[] extensionContributors = TIBrowserPlugin.getDefault()
            .getBrowserExtensionContributors();
        for (ITIBrowserExtensionContributor contributor : extensionContributors) {
            try {
                if (contributor instanceof ITIBrowserExtensionContributor2) {
                    ((ITIBrowserExtensionContributor2) contributor).dispose();
                }
            } catch (Throwable e) {
                // ignore
            }
        }

        browser.dispose();

        for (ITIBrowserDisposeListener listener : disposeListeners) {
            try {
                listener.onDisposed();
            } catch (Throwable t) {
                // ignore
            }
        }
    }

    @Override
    public Display getDisplay() {
        return browser.getDisplay();
    }

    @Override
    public Control getControl() {
        return browser.getControl();
    }

    @Override
    public void setFocus() {
        browser.setFocus();
    }

    @Override
    public double getZoomLevel() {
        return browser.getZoomLevel();
    }

    @Override
    public void setZoomLevel(double level) {
        browser.setZoomLevel(level);
    }

    @Override
    public void setUrl(String url) {
        browser.setUrl(url);
    }

    @Override
    public String getUrl() {
        return browser.getUrl();
    }

    @Override
    public void refresh() {
        // Listeners get onRefreshing before the wrapped refresh and onRefreshed after it. A
        // listener that throws does not stop the other listeners or the refresh.
        for (ITIBrowserRefreshListener listener : refreshListeners) {
            try {
                listener.onRefreshing();
            } catch (Throwable t) {
                // ignore
            }
        }

        browser.refresh();

        for (ITIBrowserRefreshListener listener : refreshListeners) {
            try {
                listener.onRefreshed();
            } catch (Throwable t) {
                // ignore
            }
        }
    }

    @Override
    public void stop() {
        browser.stop();
    }

    @Override
    public boolean isForwardEnabled() {
        return browser.isForwardEnabled();
    }

    @Override
    public boolean forward() {
        return browser.forward();
    }

    @Override
    public boolean isBackEnabled() {
        return browser.isBackEnabled();
    }

    @Override
    public boolean back() {
        return browser.back();
    }

    @Override
    public boolean execute(final String script) {
        return browser.execute(script);
    }

    @Override
    public Object evaluate(final String script) {
        try {
            if (browser instanceof SWTBrowser) {
                // the SWT browser evaluates on the UI thread only
                return browser.evaluate(script);
            }
            // For other browsers the value comes back through this one-element array, and the
            // callback notifies the lock object once the value has been stored.
            final Object[] result = new Object[1];
            final Object lock = new Object();

            // The caller's thread only queues the work; a pool thread starts asyncEvaluate, and
            // the caller then blocks on the lock below.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    browser.asyncEvaluate(script, new IBaseBrowser.IEvaluateResult() {

                        @Override
                        public void run(Object value) {
                            result[0] = value;
                            synchronized (lock) {
                                lock.notify();
                            }
                        }
                    });
                }
            });

            synchronized (lock) {
                // Waits at most 5000 ms. If the callback has not stored a value by then, result[0]
                // is still null and null is returned. Any throwable, including an interruption of
                // the wait, is logged and also gives null.
                lock.wait(5000);
            }
            return result[0];
        } catch (Throwable t) {
            TIBrowserPlugin.log(t);
            return null;
        }
    }

    @Override
    public void asyncEvaluate(String script, IBaseBrowser.IEvaluateResult result) {
        browser.asyncEvaluate(script, result);
    }

    @Override
    public void addFunction(String name, final ITIBrowserFunction listener) {
        // Same as the three-argument form, with -1 passed as the argument count.
        addFunction(name, -1, listener);
    }

    @Override
    public void addFunction(String name, int argumentCount, final ITIBrowserFunction listener) {
        // Adapts the ITIBrowserFunction to IBrowserFunction; whatever the listener returns is
        // passed back unchanged as the result of the JavaScript call.
        browser.addFunction(name, argumentCount, new IBrowserFunction() {
            @Override
            public Object execute(Object[] arguments) {
                return listener.execute(arguments);
            }
        });
    }

    @Override
    public void addContextMenu(int id, String label, final ITIBrowserContextMenu listener) {
        browser.addContextMenu(id, label, new IBrowserContextMenu() {
            @Override
            public void menuSelected(Display display, String url, int detail) {
                listener.menuSelected(display, url, detail);
            }
        });
    }

    @Override
    public void addDisposeListener(ITIBrowserDisposeListener listener) {
        disposeListeners.add(listener);
    }

    @Override
    public void removeDisposeListener(ITIBrowserDisposeListener listener) {
        disposeListeners.remove(listener);
    }

    @Override
    public void addLocationListener(LocationListener listener) {
        browser.addLocationListener(listener);
    }

    @Override
    public void removeLocationListener(LocationListener listener) {
        browser.removeLocationListener(listener);
    }

    @Override
    public void addProgressListener(ProgressListener listener) {
        browser.addProgressListener(listener);
    }

    @Override
    public void removeProgressListener(ProgressListener listener) {
        browser.removeProgressListener(listener);
    }

    @Override
    public void addKeyListener(KeyListener listener) {
        browser.addKeyListener(listener);
    }

    @Override
    public void removeKeyListener(KeyListener listener) {
        browser.removeKeyListener(listener);
    }

    @Override
    public void addOpenWindowListener(OpenWindowListener listener) {
        browser.addOpenWindowListener(listener);
    }

    @Override
    public void removeOpenWindowListener(OpenWindowListener listener) {
        browser.removeOpenWindowListener(listener);
    }

    @Override
    public void addBrowserListener(ITIBrowserRefreshListener listener) {
        refreshListeners.add(listener);
    }

    @Override
    public void removeBrowserListener(ITIBrowserRefreshListener listener) {
        refreshListeners.remove(listener);
    }

    @Override
    public void setData(String key, Object data) {
        dataCache.put(key, data);
        // The value is always cached locally for getData, and it is passed to the wrapped browser
        // only when that browser is an AbstractBrowser.
        if (browser instanceof AbstractBrowser) {
            ( (AbstractBrowser) browser).setData(key, data);
        }
    }

    @Override
    public Object getData(String key) {
        return dataCache.get(key);
    }

    @Override
    public void debug(boolean showConsole) {
        browser.debug(showConsole);
    }

    @Override
    public void clearCache() {
        browser.clearCache();
    }

    @Override
    public void setProperty(String objName, String propName, String propJsonValue) {
        browser.setProperty(objName, propName, propJsonValue);
    }

    @Override
    public void addInjectJsCallback(ITIBrowserInjectJsCallback callback) {
        browser.addInjectJsCallback(callback);
    }

    // -------------------------------------------------------------------------
    // Common browser functions, this functions are available for all the
    // JavaScript/DHTML client code.

    private void initCommonBrowserFunctions() {
        // Registers the functions that page scripts can call; the two logging hooks exist only
        // when TIBrowserPlugin.DEBUG is set.
        addHook_eclipseLog();
        addHook_eclipseLogEnabledFor();
        addHook_getCommonFunctionNames();
    }

    private void addHook_eclipseLog() {
        if (TIBrowserPlugin.DEBUG) {
            addFunction("$TI_eclipseLog", 2, new ITIBrowserFunction() {
                @Override
                public Object execute(Object[] arguments) {
                    // With no arguments nothing is logged. A non-string first argument logs an
                    // empty message, and a missing or non-string second argument leaves the filter
                    // null. The result is true in every case.
                    if (arguments != null && arguments.length > 0) {
                        String message = "";
                        String filterType = null;
                        if (arguments[0] instanceof String) {
                            message = (String) arguments[0];
                        }

                        if (arguments.length > 1 && arguments[1] instanceof String) {
                            filterType = (String) arguments[1];
                        }

                        TIBrowserPlugin.debug(message, filterType);
                    }
                    return true;
                }
            });
        }
    }

    private void addHook_eclipseLogEnabledFor() {
        if (TIBrowserPlugin.DEBUG) {
            addFunction("$TI_eclipseLogEnabledFor", 1, new ITIBrowserFunction() {
                @Override
                public Object execute(Object[] arguments) {
                    // Returns the trace flag for the named filter, or false when the argument is
                    // missing or is not a string.
                    if (arguments != null && arguments.length > 0 && arguments[0] instanceof String) {
                        String filter = (String) arguments[0];
                        return TIBrowserPlugin.getTraceFlag(filter);
                    }
                    return false;
                }
            });
        }
    }

    private void addHook_getCommonFunctionNames() {
        addFunction("$TI_getCommonFunctionNames", 0, new ITIBrowserFunction() {
            @Override
            public Object execute(Object[] arguments) {
                // Returns a JSON array string naming the hooks registered under the same DEBUG
                // check; when debugging is off, it names only $TI_getCommonFunctionNames.
                if (TIBrowserPlugin.DEBUG) {
                    return "[\"$TI_eclipseLog\",\"$TI_eclipseLogEnabledFor\",\"$TI_getCommonFunctionNames\"]";
                } else {
                    return "[\"$TI_getCommonFunctionNames\"]";
                }
            }
        });
    }
}
