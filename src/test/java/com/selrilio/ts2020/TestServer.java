package com.selrilio.ts2020;

import localserver.LocalServer;

/** Starts the local server of stubs/ once per test JVM on a free port and points the app at it. */
public final class TestServer {

    private static LocalServer server;

    private TestServer() {
    }

    public static synchronized LocalServer get() {
        if (server == null) {
            server = LocalServer.start(0);
            System.setProperty("ts2020.server", server.url());
        }
        return server;
    }
}
