package com.ti.browser.internal;

import com.ti.browser.ITIBrowser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.browser.ProgressAdapter;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.widgets.Display;

/**
 * Pages written by the tests, and waiting on the UI thread for the browser.
 */
final class Pages {

    /** Writes a small page and returns its file URL. */
    static String write(String title, String body) throws IOException {
        Path file = Files.createTempFile("tibrowser", ".html");
        file.toFile().deleteOnExit();
        Files.writeString(file, "<html><head><title>" + title + "</title></head><body>" + body + "</body></html>");
        return file.toUri().toString();
    }

    /** Runs the event loop until done, or fails after 20 s. */
    static void spinUntil(BooleanSupplier done) {
        Display display = Display.getCurrent();
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            if (!display.readAndDispatch()) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /** Waits for the page that the browser is loading, or loads url first when it is not null. */
    static void load(ITIBrowser browser, String url) {
        boolean[] completed = new boolean[1];
        browser.addProgressListener(new ProgressAdapter() {
            @Override
            public void completed(ProgressEvent event) {
                completed[0] = true;
            }
        });
        if (url != null) {
            browser.setUrl(url);
        }
        spinUntil(() -> completed[0]);
    }

    private Pages() {
    }
}
