/*
 * Base for IBrowser implementations that fills in the optional operations. debug, setData, find,
 * stopFind, clearCache, setProperty and addInjectJsCallback throw a RuntimeException unless a
 * subclass overrides them, canPerformFind reports false, and asyncEvaluate is built on the
 * subclass's evaluate.
 */
package com.ti.browser.contribution;

import com.ti.browser.ITIBrowserInjectJsCallback;
import com.ti.browser.base.IBaseBrowser;

public abstract class AbstractBrowser implements IBrowser
{
    /**
     * Message shared by every unsupported-operation exception thrown here.
     */
    private static final String EXCEPTION_UNSUPPORTED = "Unsupported API";
    
    @Override
    public void debug(boolean flag)
    {
        throw new RuntimeException(EXCEPTION_UNSUPPORTED);
    }
    
    public void setData(String key, Object val)
    {
        throw new RuntimeException(EXCEPTION_UNSUPPORTED);
    }
    
    @Override
    public void asyncEvaluate(final String script, final IBaseBrowser.IEvaluateResult result)
    {
        // Not asynchronous: evaluate runs on the calling thread, and the callback is invoked
        // before this method returns with whatever evaluate gave, null included.
        final Object ret = evaluate(script);
        result.run(ret);
    }

    @Override
    public boolean canPerformFind()
    {
        return false;
    }

    @Override
    public void find(String text)
    {
        throw new RuntimeException(EXCEPTION_UNSUPPORTED);
    }

    @Override
    public void stopFind()
    {
        throw new RuntimeException(EXCEPTION_UNSUPPORTED);
    }
    
    @Override
    public void clearCache()
    {
        throw new RuntimeException(EXCEPTION_UNSUPPORTED);
    }
    
    @Override
    public void setProperty(String objectName, String propName, String propJsonValue)
    {
        throw new RuntimeException(EXCEPTION_UNSUPPORTED);
    }
    
    @Override
    public void addInjectJsCallback(ITIBrowserInjectJsCallback callback)
    {
        throw new RuntimeException(EXCEPTION_UNSUPPORTED);
    }
    
}
