package com.ti.browser;

/**
 * Interface for a Java function that the page's JavaScript can call
 * 
 * @see ITIBrowser#addFunction(String, ITIBrowserFunction)
 */
public interface ITIBrowserFunction
{
    /**
     * called when the page's JavaScript invokes the function
     * 
     * @param arguments the JavaScript arguments, converted to Java objects
     * @return the value handed back to JavaScript, or <code>null</code>
     */
    public Object execute(Object[] arguments);
}
