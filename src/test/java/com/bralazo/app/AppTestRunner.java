package com.bralazo.app;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** Robolectric, with one server replacement for the whole JVM: its classes stay outside the sandboxes. */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver")
                // the live wallpaper's change interval is timed on the phone's clock (passTime moves it)
                .addInstrumentedClass("com.bralazo.app.services.BralazoWallpaperManager")
                .addInstrumentedClass("com.bralazo.app.data.service.local.LocalCacheService")
                .build();
    }
}
