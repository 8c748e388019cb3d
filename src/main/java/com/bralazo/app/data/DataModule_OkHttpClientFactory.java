/*
 * Supplies an OkHttpClient by passing the Application from its provider to DataModule.okHttpClient
 * on every get call, with nothing cached in this class.
 */
package com.bralazo.app.data;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DataModule_OkHttpClientFactory implements Factory<OkHttpClient> {
  private final DataModule module;

  private final Provider<Application> contextProvider;

  public DataModule_OkHttpClientFactory(DataModule module, Provider<Application> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public OkHttpClient get() {
    // A null client from the module throws NullPointerException with this message, so callers of
    // get never receive null.
    return Preconditions.checkNotNull(
        module.okHttpClient(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(DataModule module,
      Provider<Application> contextProvider) {
    return new DataModule_OkHttpClientFactory(module, contextProvider);
  }
}
