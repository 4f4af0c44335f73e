package com.ti.browser.contribution;

/**
 * @see com.ti.browser.ITIBrowserFunction
 */
public interface IBrowserFunction
{
    /**
     * @see com.ti.browser.ITIBrowserFunction#execute(Object[])
     */
    Object execute(Object[] arguments);
}
