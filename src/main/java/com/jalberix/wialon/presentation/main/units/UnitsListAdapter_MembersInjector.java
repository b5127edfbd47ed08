/*
 * Dagger MembersInjector for the adapter. create wraps a Provider, and injectMembers pulls one
 * AnalyticsPostEvent from it for each adapter and assigns it straight to the adapter's field.
 */
package com.jalberix.wialon.presentation.main.units;

import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Sets the field-injected AnalyticsPostEvent of a UnitsListAdapter.
 */
public final class UnitsListAdapter_MembersInjector implements MembersInjector<UnitsListAdapter> {
  /**
   * Kept for the injector's lifetime; get is not called until injectMembers runs.
   */
  private final Provider<AnalyticsPostEvent> analyticsPostEventProvider;

  public UnitsListAdapter_MembersInjector(Provider<AnalyticsPostEvent> analyticsPostEventProvider) {
    this.analyticsPostEventProvider = analyticsPostEventProvider;
  }

  public static MembersInjector<UnitsListAdapter> create(Provider<AnalyticsPostEvent> analyticsPostEventProvider) {
    return new UnitsListAdapter_MembersInjector(analyticsPostEventProvider);
  }

  @Override
  public void injectMembers(UnitsListAdapter instance) {
    injectAnalyticsPostEvent(instance, analyticsPostEventProvider.get());
  }

  /**
   * The annotation names the target field for Dagger. The direct assignment below needs that field
   * to be non-private and visible from this package.
   */
  @InjectedFieldSignature("com.jalberix.wialon.presentation.main.units.UnitsListAdapter.analyticsPostEvent")
  public static void injectAnalyticsPostEvent(UnitsListAdapter instance, AnalyticsPostEvent analyticsPostEvent) {
    instance.analyticsPostEvent = analyticsPostEvent;
  }
}
