/*
 * Adapts one SWT Browser widget to the IBrowser interface. Navigation, scripting, listeners, focus
 * and disposal forward straight to the wrapped widget, and zoom is a stub. JavaScript callbacks
 * become SWT BrowserFunctions, and context-menu handlers become items on the widget's menu.
 * Operations not overridden here, such as find, clearCache and asyncEvaluate, keep
 * AbstractBrowser's behaviour.
 */
package com.ti.browser.contribution.swt;

import com.ti.browser.contribution.AbstractBrowser;
import com.ti.browser.contribution.IBrowserContextMenu;
import com.ti.browser.contribution.IBrowserFunction;
import com.ti.browser.internal.TIBrowserPlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.BrowserFunction;
import org.eclipse.swt.browser.LocationListener;
import org.eclipse.swt.browser.OpenWindowListener;
import org.eclipse.swt.browser.ProgressListener;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MenuItem;

/**
 * An IBrowser instance wrapping the SWT Browser.
 */
public class SWTBrowser extends AbstractBrowser
{
    /**
     * The wrapped widget. getControl hands it out directly and dispose disposes it, so this
     * wrapper cannot be used after dispose.
     */
    private final Browser browser;
    
    /**
     * Construct the SWTBrowser wrapping an existing SWT Browser instance.
     * 
     * @param browser an initialized SWT Browser 
     */
    public SWTBrowser(Browser browser)
    {
        this.browser = browser;
    }
    
    @Override
    public void setFocus()
    {
        browser.setFocus();
    }
    
    @Override
    public double getZoomLevel()
    {
        // Zoom is not tracked for the SWT browser, so this is always 0 whatever setZoomLevel was
        // given.
        return 0;
    }

    @Override
    public void setZoomLevel(double zoomLevel)
    {
        // Only logs; the page's zoom is left unchanged.
        TIBrowserPlugin.log("SWTBrowser.setZoomLevel is not supported");
    }
    
    @Override
    public Display getDisplay()
    {
        return browser.getDisplay();
    }

    @Override
    public Control getControl()
    {
        return browser;
    }
    
    @Override
    public void dispose()
    {
        browser.dispose();
    }

    @Override
    public void setUrl(String url)
    {
        browser.setUrl(url);
    }

    @Override
    public String getUrl()
    {
        return browser.getUrl();
    }

    @Override
    public void refresh()
    {
        browser.refresh();
    }

    @Override
    public void stop()
    {
        browser.stop();
    }

    @Override
    public boolean isForwardEnabled()
    {
        return browser.isForwardEnabled();
    }

    @Override
    public boolean forward()
    {
        return browser.forward();
    }

    @Override
    public boolean isBackEnabled()
    {
        return browser.isBackEnabled();
    }

    @Override
    public boolean back()
    {
        return browser.back();
    }

    @Override
    public boolean execute(String script)
    {
        // Returns SWT's result: true when the script ran without error, false otherwise.
        return browser.execute(script);
    }
    
    @Override
    public Object evaluate(String script)
    {
        return browser.evaluate(script);
    }

    @Override
    public void setData(String key, Object val)
    {
        // Stores the pair on the SWT widget itself, replacing the inherited method that throws.
        browser.setData(key, val);
    }

    @Override
    public void addLocationListener(LocationListener listener)
    {
        browser.addLocationListener(listener);
    }

    @Override
    public void removeLocationListener(LocationListener listener)
    {
        browser.removeLocationListener(listener);
    }

    @Override
    public void addProgressListener(ProgressListener listener)
    {
        browser.addProgressListener(listener);
    }

    @Override
    public void removeProgressListener(ProgressListener listener)
    {
        browser.removeProgressListener(listener);
    }

    @Override
    public void addKeyListener(KeyListener listener)
    {
        browser.addKeyListener(listener);
    }

    @Override
    public void removeKeyListener(KeyListener listener)
    {
        browser.removeKeyListener(listener);
    }
    
    @Override
    public void addOpenWindowListener(OpenWindowListener openWindow)
    {
        browser.addOpenWindowListener(openWindow);
    }
    
    @Override
    public void removeOpenWindowListener(OpenWindowListener openWindow)
    {
        browser.removeOpenWindowListener(openWindow);
    }

    @Override
    public void addFunction(final String name, final IBrowserFunction listener)
    {
        // The argument count is never passed to SWT, so this behaves the same as the overload
        // below.
        addFunction(name, 0, listener);        
    }

    @Override
    public void addFunction(final String name,  int numargs, final IBrowserFunction listener)
    {
        // the BrowserFunction registers itself with the browser on creation
        new BrowserFunction(browser, name) {
            // SWT calls this when the page calls the named function, and the handler's return
            // value is passed back to the JavaScript caller.
            public Object function(Object[] arguments) {
                return listener.execute(arguments);
            }
        };           
    }

    @Override
    public void addContextMenu(int id, String label, final IBrowserContextMenu listener)
    {
        // The widget must already have a menu, as the contributors set one; each call appends a
        // new item to that menu.
        MenuItem mi = new MenuItem(browser.getMenu(), SWT.NONE);
        mi.setText(label);
        mi.addSelectionListener(new SelectionListener()
        {
            // Only widgetSelected forwards to the handler; default selection is ignored.
            @Override
            public void widgetDefaultSelected(SelectionEvent e)
            {
            }
            
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                // The display and URL are read when the item is chosen, so the handler sees the
                // page shown at that moment, not the page shown at registration.
                listener.menuSelected(browser.getDisplay(), browser.getUrl(), e.detail);               
            }
        });
    }
}
