/*
 * Fills the members of an AbstractAdapter through Dagger. injectMembers takes a Bus from the
 * provider and passes it to setEventBus, which replaces the bus the adapter's constructor fetched.
 * A null adapter is rejected with a NullPointerException before the provider is asked.
 */
package com.bralazo.app.ui.adapters;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AbstractAdapter_MembersInjector<T> implements MembersInjector<AbstractAdapter<T>> {
  private final Provider<Bus> eventBusProvider;

  public AbstractAdapter_MembersInjector(Provider<Bus> eventBusProvider) {  
    this.eventBusProvider = eventBusProvider;
  }

  public static <T> MembersInjector<AbstractAdapter<T>> create(Provider<Bus> eventBusProvider) {  
      return new AbstractAdapter_MembersInjector<T>(eventBusProvider);
  }

  @Override
  public void injectMembers(AbstractAdapter<T> instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.setEventBus(eventBusProvider.get());
  }
}
