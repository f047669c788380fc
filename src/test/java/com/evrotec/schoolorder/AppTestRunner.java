/*
 * Robolectric runner for the app's tests. It starts SchoolServer once when the class loads and
 * publishes its config and zone URLs through the init_server_url and init_server_url2 system
 * properties. Before each test it restores the default uncaught-exception handler and clears the
 * listed static fields, so singletons and state from one test do not carry into the next.
 */
package com.evrotec.schoolorder;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import schoolserver.SchoolServer;

/**
 * The app's host: Robolectric with the school server stand-in on 127.0.0.1, whose URLs are the
 * app's config URLs. Each test starts the app afresh, as a new process would.
 */
public class AppTestRunner extends RobolectricTestRunner {
    /**
     * Started when this class loads, before any test runs, and kept running for the whole JVM.
     * Tests reach it through this field.
     */
    public static final SchoolServer SERVER = startServer();
    /**
     * Captured at class load, before any test can replace the default handler, and put back before
     * every test.
     */
    private static final Thread.UncaughtExceptionHandler HANDLER = Thread.getDefaultUncaughtExceptionHandler();
    /** Statics that live as long as the app's process. */
    private static final String[][] PROCESS_STATICS = {
            {"com.evrotec.schoolorder.rest.AppManager_", "instance_"},
            {"com.evrotec.schoolorder.rest.RestClientProxy_", "instance_"},
            {"com.evrotec.schoolorder.rest.AppManager", "thisAppArea"},
            {"com.evrotec.android.common.CrashHandler", "instance"},
            {"com.evrotec.schoolorder.ui.ayth.PlayVideoActivity", "instance"},
            {"com.evrotec.schoolorder.ui.ayth.PlayVideoActivity", "call_phone"},
            {"com.evrotec.schoolorder.ui.ayth.AythWebViewActivity", "activeState"},
    };

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    private static SchoolServer startServer() {
        try {
            SchoolServer server = new SchoolServer("stubs/server");
            server.start();
            System.setProperty("init_server_url", server.url() + "/upgrade/config.html");
            System.setProperty("init_server_url2", server.url() + "/public/mobile/zone.html");
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // The server package, the Apache HTTP package and this runner are left to the normal class
        // loader instead of the sandbox's. That keeps SERVER a single instance shared with the
        // tests.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .doNotAcquirePackage("schoolserver.")
                .doNotAcquireClass(AppTestRunner.class.getName())
                .build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Thread.setDefaultUncaughtExceptionHandler(HANDLER);
        for (String[] name : PROCESS_STATICS) {
            // Fields are looked up through the sandbox's class loader, because the app code in a
            // test uses that loader's copies of these classes. Clearing the outer loader's copies
            // would have no effect.
            Field field = sandbox.getRobolectricClassLoader().loadClass(name[0]).getDeclaredField(name[1]);
            field.setAccessible(true);
            // Boolean fields are reset to false and all others to null, so every listed field must
            // be a boolean or a reference type.
            field.set(null, field.getType() == boolean.class ? (Object) false : null);
        }
        // Resetting happens before super.beforeTest, so the application that step sets up starts
        // with the cleared statics.
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
