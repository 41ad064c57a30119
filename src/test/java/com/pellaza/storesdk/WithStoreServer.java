/*
 * Gives each test a fresh store server and mounted storage, and closes the server after the test,
 * so server actions and startups recorded in one test never carry into the next.
 */
package com.pellaza.storesdk;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import stubs.StoreServer;

/** Tests that talk to the store server stand-in: it is up, and storage is mounted, in each test. */
public abstract class WithStoreServer {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected StoreServer server;

    @Before
    public void startServer() throws Exception {
        server = new StoreServer();
        Host.mountStorage();
    }

    @After
    public void stopServer() {
        server.close();
    }
}
