/*
 * Builds a UnitTraceViewModel on demand from three dependencies, an EventSubscriber, GetAllUnits
 * and LoadSettings, by resolving them from their providers and handing them to the ActivityModule.
 * The instance method get and the static provideUnitTraceViewModel share the same null check. Code
 * that already holds the three dependencies can therefore call the static method directly and skip
 * the providers.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.domain.event.EventSubscriber;
import com.jalberix.wialon.domain.interactor.GetAllUnits;
import com.jalberix.wialon.domain.interactor.LoadSettings;
import com.jalberix.wialon.presentation.map.base.unittrace.UnitTraceViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideUnitTraceViewModelFactory implements Factory<UnitTraceViewModel> {
  private final ActivityModule module;

  private final Provider<EventSubscriber> eventSubscriberProvider;

  private final Provider<GetAllUnits> getAllUnitsProvider;

  private final Provider<LoadSettings> loadSettingsProvider;

  public ActivityModule_ProvideUnitTraceViewModelFactory(ActivityModule module,
      Provider<EventSubscriber> eventSubscriberProvider,
      Provider<GetAllUnits> getAllUnitsProvider, Provider<LoadSettings> loadSettingsProvider) {
    this.module = module;
    this.eventSubscriberProvider = eventSubscriberProvider;
    this.getAllUnitsProvider = getAllUnitsProvider;
    this.loadSettingsProvider = loadSettingsProvider;
  }

  @Override
  public UnitTraceViewModel get() {
    // Resolves the providers in argument order, starting with the event subscriber, each time get
    // runs. Nothing is cached, so two calls make two module calls.
    return provideUnitTraceViewModel(module, eventSubscriberProvider.get(), getAllUnitsProvider.get(), loadSettingsProvider.get());
  }

  /**
   * Works like the constructor; it only stores the providers and calls none of them, so no
   * dependency is created until get runs.
   */
  public static ActivityModule_ProvideUnitTraceViewModelFactory create(ActivityModule module,
      Provider<EventSubscriber> eventSubscriberProvider,
      Provider<GetAllUnits> getAllUnitsProvider, Provider<LoadSettings> loadSettingsProvider) {
    return new ActivityModule_ProvideUnitTraceViewModelFactory(module, eventSubscriberProvider, getAllUnitsProvider, loadSettingsProvider);
  }

  public static UnitTraceViewModel provideUnitTraceViewModel(ActivityModule instance,
      EventSubscriber eventSubscriber, GetAllUnits getAllUnits, LoadSettings loadSettings) {
    // If the module returns null, a NullPointerException is thrown here instead of the null
    // reaching the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideUnitTraceViewModel(eventSubscriber, getAllUnits, loadSettings));
  }
}
