package com.ti.browser.internal;

import com.ti.browser.ITIBrowser;
import com.ti.browser.ITIBrowserExtensionContributor;
import com.ti.browser.contribution.IBrowserContributor;

import java.io.PrintStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class TIBrowserPlugin extends AbstractUIPlugin {

    public static final String PLUGIN_ID = "com.ti.browser";
    public static boolean DEBUG = false;
    public static final String DEBUG_TIBrowser = "TIBrowser"; //$NON-NLS-1$

    private static HashMap<String, Boolean> debugComponent = new HashMap<String, Boolean>();
    private static TIBrowserPlugin plugin; // the singleton instance

    /**
     * The browser contributors that have been sucessfully created from the registry.
     */
    private Map<String, IBrowserContributor> browserContributors;
    /**
     * The browser extension contributors that have been sucessfully created from the registry.
     */
    private Set<ITIBrowserExtensionContributor> browserExtensionContributors;
    /**
     * the set of init'ed contributors
     */
    private Set<IBrowserContributor> initializedBrowserContributors = new HashSet<IBrowserContributor>();
    /**
     * The SWT Browser name, used as a back up contributor if no other browser is available.
     **/
    private static final String SWT_BROWSER_NAME = ITIBrowser.BrowserType.swt.name();
    private static final String CHROME_BROWSER_NAME = ITIBrowser.BrowserType.chrome.name();
    private static final String WEBVIEW_BROWSER_NAME = ITIBrowser.BrowserType.webview.name();
    /**
     * The browser contributor for the preferred browser.
     **/
    private IBrowserContributor preferredBrowserContributor;

    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);
        plugin = this;
        initTraceFlags();
        PlatformUI.getWorkbench().addWorkbenchListener(new IWorkbenchListener() {

            public boolean preShutdown(IWorkbench workbench, boolean forced) {
                // Never vetoes workbench shutdown.
                return true;
            }

            public void postShutdown(IWorkbench workbench) {
                // Only contributors that were actually initialized are disposed. Swallowing each
                // failure lets the remaining contributors still be disposed.
                for (IBrowserContributor contributor : TIBrowserPlugin.this.initializedBrowserContributors) {
                    try {
                        contributor.dispose();
                    } catch (Throwable e) {
                        // ignore exceptions on shutdown
                    }
                }
            }
        });
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        // From here on getDefault() returns null, so any log call throws a NullPointerException.
        plugin = null;
        super.stop(context);
    }

    public static TIBrowserPlugin getDefault() {
        return plugin;
    }

    public boolean isChromeBrowser() {
        IBrowserContributor preferredBrowser = getPreferredBrowserContributor();
        // Selects and initializes the preferred contributor if this has not happened yet.
        return CHROME_BROWSER_NAME.equals(preferredBrowser.getName());
    }

    /**
     * Get the browser contributor for the given browser type, initializing it on first use. The
     * "TIBrowserType" system property overrides the requested type.
     */
    public IBrowserContributor getBrowserContributor(String browserType) {
        String browserTypeProp = System.getProperty("TIBrowserType");
        Map<String, IBrowserContributor> contributors = getBrowserContributors();
        IBrowserContributor contributor;
        // When the system property is set it overrides the argument, even a non-null one. A name
        // with no contributor returns null.
        if (browserTypeProp != null) {
            contributor = contributors.get(browserTypeProp);
        } else {
            contributor = contributors.get(browserType);
        }
        // Each contributor is initialized at most once, and this set is shared with
        // getPreferredBrowserContributor.
        if (contributor != null && !initializedBrowserContributors.contains(contributor)) {
            contributor.init();
            initializedBrowserContributors.add(contributor);
        }
        return contributor;
    }

    /**
     * Get the registered browser extension contributors
     */
    public ITIBrowserExtensionContributor[] getBrowserExtensionContributors() {
        if (browserExtensionContributors == null) {
            browserExtensionContributors = new HashSet<ITIBrowserExtensionContributor>();
            // Failures here are logged, and the possibly empty set is cached without a retry.
            try {
                IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint(
                        "com.ti.browser.browserExtensionContributor");
                // get each extension to the ep
                IExtension[] es = ep.getExtensions();
                for (IExtension e : es) {
                    // for the selected extensions look for contributors
                    IConfigurationElement[] ces = e.getConfigurationElements();
                    if (ces.length > 0) {
                        IConfigurationElement element = ces[0];
                        try {
                            // forces the instantiation of the class in the plugin.xml file
                            browserExtensionContributors.add((ITIBrowserExtensionContributor) element
                                    .createExecutableExtension("class")); //$NON-NLS-1$
                        } catch (CoreException cx) {
                            log(cx);
                        }

                    }
                }
            } catch (Throwable t) {
                log(t);
            }
        }

        assert (browserExtensionContributors.size() > 0);

        // return the collected contributors
        return browserExtensionContributors
                .toArray(new ITIBrowserExtensionContributor[0]);
    }

    public static boolean hasChromeBrowserPlugin() {
        // Checks only that the bundle is installed, not whether it has started.
        return (Platform.getBundle("com.ti.chromium.browser") != null);
    }

    public static boolean hasWebviewBrowserPlugin() {
        return (Platform.getBundle("com.ti.webview.browser") != null);
    }

    /**
     * Returns the preferred browser contributor, chosen from the "TIBrowserType" system property or the
     * "BROWSER_TYPE" preference, otherwise the Chrome or Webview browser if installed, falling back to the SWT
     * Browser. The contributor is initialized on first use.
     * 
     * @return the preferred browser contributor.
     **/
    public IBrowserContributor getPreferredBrowserContributor() {
        if (this.preferredBrowserContributor == null) {
            // The system property read next wins over this preference. Whichever name is chosen,
            // an unregistered name leaves the field null and drops through to the SWT fallback
            // below.
            String browserTypeProp = getDefault().getPreferenceStore().getString("BROWSER_TYPE");
            String systemPropBrowserTypeProp = System.getProperty("TIBrowserType");
            if (systemPropBrowserTypeProp != null) {
                browserTypeProp = systemPropBrowserTypeProp;
            }
            Map<String, IBrowserContributor> contributors = getBrowserContributors();
            if (browserTypeProp != null) {
                // explicitly selected, use this one
                this.preferredBrowserContributor = contributors.get(browserTypeProp);
            } else if (hasChromeBrowserPlugin()) {
                this.preferredBrowserContributor = contributors.get(CHROME_BROWSER_NAME);
            } else if (hasWebviewBrowserPlugin()) {
                this.preferredBrowserContributor = contributors.get(WEBVIEW_BROWSER_NAME);
            }
            // This also covers a selected or detected browser whose name has no registered
            // contributor, so an unknown name silently becomes SWT.
            if (this.preferredBrowserContributor == null) { // no browser present, use default SWT Browser
                this.preferredBrowserContributor = contributors.get(SWT_BROWSER_NAME);
            }
            // Asserts run only with -ea. Without it, a missing SWT contributor fails on the init()
            // call below with a NullPointerException.
            assert (this.preferredBrowserContributor != null);
            this.preferredBrowserContributor.init();
            // Recording the contributor keeps getBrowserContributor from initializing it a second
            // time and lets postShutdown dispose it.
            this.initializedBrowserContributors.add(this.preferredBrowserContributor);
        }
        return this.preferredBrowserContributor;
    }

    /*
     * Get the registered browsers and their contributors.
     */
    private Map<String, IBrowserContributor> getBrowserContributors() {
        if (this.browserContributors == null) {
            this.browserContributors = new HashMap<String, IBrowserContributor>();
            // This catches any failure, such as an undefined extension point. The failure is
            // logged, the partly filled map is kept, and the lookup is never retried.
            try {
                // From the plugin.xml get the contributors indexed by the extension label.
                IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint(
                        "com.ti.browser.browserContributor");
                // get each extension to the ep that TIBrowser has defined.
                IExtension[] es = ep.getExtensions();
                for (IExtension e : es) {
                    // for the selected extensions look for contributors
                    IConfigurationElement[] ces = e.getConfigurationElements();
                    // Only the first configuration element of each extension is used. Any others
                    // are ignored.
                    if (ces.length > 0) {
                        IConfigurationElement element = ces[0];
                        try {
                            // forces the instantiation of the class in the plugin.xml file
                            this.browserContributors.put(e.getLabel(),
                                    (IBrowserContributor) element.createExecutableExtension("class")); //$NON-NLS-1$
                        } catch (CoreException cx) {
                            log(cx);
                        }
                    }
                }
            } catch (Throwable t) {
                log(t);
            }

        }
        // With assertions off, an empty map is returned and every lookup yields null.
        assert (this.browserContributors.size() > 0);
        return this.browserContributors;
    }

    /*
     * Log an exception.
     */
    public static void log(Throwable e) {
        // The status message is null when the throwable has no message.
        Status status = new Status(IStatus.ERROR, PLUGIN_ID, 0, e.getMessage(), e);
        getDefault().getLog().log(status);
    }

    /**
     * @param message
     * @param statusId
     */
    public static void log(String message, int statusId, Throwable e) {
        Status status = new Status(statusId, PLUGIN_ID, 0, message, e);
        getDefault().getLog().log(status);
    }

    /*
     * Log an error message.
     */
    public static void log(String message) {
        Status status = new Status(IStatus.ERROR, PLUGIN_ID, 0, message, null);
        getDefault().getLog().log(status);
    }

    private void initTraceFlags() {
        String debugOption = Platform.getDebugOption(PLUGIN_ID + "/debug");
        // True only when the option is exactly "true" (case-sensitive). A missing option gives
        // false.
        DEBUG = //
        Boolean.valueOf(Boolean.TRUE.toString().equals(debugOption)).booleanValue();
    }

    static boolean getTraceFlag(String filterType) {
        // A null filter type is always enabled.
        if (filterType == null) {
            return true;
        }
        // Each component's option is looked up once and then cached for the life of the class.
        Boolean cached = debugComponent.get(filterType);
        if (cached == null) {
            String key = PLUGIN_ID + "/debug" + "/" + filterType;
            String debugOption = Platform.getDebugOption(key);
            cached = // 
            new Boolean(Boolean.TRUE.toString().equals(debugOption));
            debugComponent.put(filterType, cached);
        }
        return cached.booleanValue();
    }

    public static void debug(String debugString, String filterType) {
        printMessage(debugString, filterType, false);
    }

    public static void debug(Throwable t, String filterType) {
        // A throwable without a message prints "null".
        debug(t.getMessage(), filterType);
    }

    private static void printMessage(String debugString, String filterType, boolean error) {
        // Output needs both the global flag and the component's own flag.
        if (DEBUG && getTraceFlag(filterType)) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // With time 12345, filter "TIBrowser" and error set, this prints "TIBrowser: E:
            // (12345) msg".
            debugString = "(" + currentTime + ") " + debugString;
            PrintStream stream = System.out;
            if (error) {
                debugString = "E: " + debugString;
            }
            String prefix = ((filterType != null) ? filterType + ": " : "");
            stream.println(prefix + debugString);
        }
    }

}
