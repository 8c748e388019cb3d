/*
 * Dagger module that exposes the Application handed to its constructor as one singleton-scoped
 * binding for the rest of the graph.
 */
package com.bralazo.app;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AppModule {

    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    @Provides
    @Singleton
    Application application() {
        return application;
    }
}
