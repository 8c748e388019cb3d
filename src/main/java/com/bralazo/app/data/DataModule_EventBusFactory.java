/*
 * Dagger factory for the event bus. Each get() calls DataModule.eventBus, which needs no
 * dependencies, and rejects a null result with NullPointerException.
 */
package com.bralazo.app.data;

import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_EventBusFactory implements Factory<Bus> {
  private final DataModule module;

  public DataModule_EventBusFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public Bus get() {
    return Preconditions.checkNotNull(
        module.eventBus(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Bus> create(DataModule module) {
    return new DataModule_EventBusFactory(module);
  }
}
