package com.ti.browser.internal;

import com.ti.browser.ITIBrowser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.browser.ProgressAdapter;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * A shell for the browsers of a test, pages written by the tests, and waiting on the UI thread.
 */
abstract class BrowserFixture {

    /**
     * A new shell for each test, disposed after it, so the browsers a test makes go with it.
     */
    protected Shell shell;

    @BeforeEach
    public void openShell() {
        // Created on the current display; the tests run on the UI thread, which spinUntil also
        // needs.
        shell = new Shell();
        shell.setLayout(new FillLayout());
        shell.setSize(600, 400);
        shell.open();
    }

    @AfterEach
    public void closeShell() {
        // Disposing the shell also disposes every browser control created on it.
        shell.dispose();
    }

    /** Writes a small page and returns its file URL. */
    static String write(String title, String body) throws IOException {
        // The title and body are put in unescaped, so callers pass plain text.
        Path file = Files.createTempFile("tibrowser", ".html");
        file.toFile().deleteOnExit();
        Files.writeString(file, "<html><head><title>" + title + "</title></head><body>" + body + "</body></html>");
        return file.toUri().toString();
    }

    /** Runs the event loop until done, or fails after 20 s. */
    static void spinUntil(BooleanSupplier done) {
        // Null off the UI thread, so this must run on it.
        Display display = Display.getCurrent();
        long end = System.currentTimeMillis() + 20000;
        // The condition is checked before the deadline, so one that already holds returns at once.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Sleeps only when no event was waiting, so queued events are drained without delay.
            if (!display.readAndDispatch()) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // Keeps the interrupt flag set; the loop still ends only by done or by the
                    // timeout.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /** The control and all controls below it. */
    static List<Control> controls(Control control) {
        // A mutable copy, since List.of is immutable; the order is depth-first, each parent before
        // its children.
        List<Control> controls = new ArrayList<>(List.of(control));
        if (control instanceof Composite) {
            for (Control child : ((Composite) control).getChildren()) {
                controls.addAll(controls(child));
            }
        }
        return controls;
    }

    /** Runs navigation (if any) and waits until the browser has loaded the page. */
    static void load(ITIBrowser browser, Runnable navigation) {
        // An array, so the anonymous listener can set the flag.
        boolean[] completed = new boolean[1];
        ProgressAdapter listener = new ProgressAdapter() {
            @Override
            public void completed(ProgressEvent event) {
                completed[0] = true;
            }
        };
        // Added before navigating, so a quick completion is not missed; with no navigation it
        // waits for a load already started.
        browser.addProgressListener(listener);
        if (navigation != null) {
            navigation.run();
        }
        spinUntil(() -> completed[0]);
        browser.removeProgressListener(listener);
    }
}
