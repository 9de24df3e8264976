package com.evtato;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/** Starts the stand-in server before any test, so ApiFunctions reads its address whichever test loads it first. */
public class ServerStart extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        AppRunner.serverUrl();
    }
}
