/*
 * Dagger factory that builds a BralazoApi by passing an OkHttpClient and a Gson, each taken from
 * its provider, to the module's bralazoApiService method. The factory keeps no instance of its
 * own, so every get repeats the whole construction.
 */
package com.bralazo.app.data;

import com.bralazo.app.data.api.BralazoApi;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DataModule_BralazoApiServiceFactory implements Factory<BralazoApi> {
  private final DataModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  public DataModule_BralazoApiServiceFactory(DataModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public BralazoApi get() {
    // Both providers are asked on each call, and the client is fetched before the Gson; any reuse
    // of those objects comes from the providers. A null result from the module fails with this
    // message.
    return Preconditions.checkNotNull(
        module.bralazoApiService(okHttpClientProvider.get(), gsonProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BralazoApi> create(DataModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    return new DataModule_BralazoApiServiceFactory(module, okHttpClientProvider, gsonProvider);
  }
}
