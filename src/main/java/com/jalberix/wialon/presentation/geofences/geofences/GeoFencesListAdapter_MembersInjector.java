/*
 * Performs field injection of the analytics poster into a GeoFencesListAdapter: a provider is
 * held, and each injectMembers call asks it for a value and writes that value straight into the
 * adapter's field.
 */
package com.jalberix.wialon.presentation.geofences.geofences;

import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Sets the field-injected AnalyticsPostEvent of a GeoFencesListAdapter.
 */
public final class GeoFencesListAdapter_MembersInjector implements MembersInjector<GeoFencesListAdapter> {
  private final Provider<AnalyticsPostEvent> analyticsPostEventProvider;

  public GeoFencesListAdapter_MembersInjector(Provider<AnalyticsPostEvent> analyticsPostEventProvider) {
    this.analyticsPostEventProvider = analyticsPostEventProvider;
  }

  public static MembersInjector<GeoFencesListAdapter> create(Provider<AnalyticsPostEvent> analyticsPostEventProvider) {
    return new GeoFencesListAdapter_MembersInjector(analyticsPostEventProvider);
  }

  @Override
  public void injectMembers(GeoFencesListAdapter instance) {
    // The provider is asked anew on every injection, so each adapter gets whatever it yields at
    // that moment.
    injectAnalyticsPostEvent(instance, analyticsPostEventProvider.get());
  }

  @InjectedFieldSignature("com.jalberix.wialon.presentation.geofences.geofences.GeoFencesListAdapter.analyticsPostEvent")
  public static void injectAnalyticsPostEvent(GeoFencesListAdapter instance, AnalyticsPostEvent analyticsPostEvent) {
    // Direct assignment needs the field to be non-private.
    instance.analyticsPostEvent = analyticsPostEvent;
  }
}
