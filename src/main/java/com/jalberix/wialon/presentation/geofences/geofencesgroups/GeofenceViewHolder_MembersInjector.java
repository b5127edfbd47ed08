/*
 * Performs field injection of the analytics poster into a GeofenceViewHolder: a provider is held,
 * and each injectMembers call asks it for a value and writes that value into the holder's field.
 */
package com.jalberix.wialon.presentation.geofences.geofencesgroups;

import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Sets the field-injected AnalyticsPostEvent of a GeofenceViewHolder.
 */
public final class GeofenceViewHolder_MembersInjector implements MembersInjector<GeofenceViewHolder> {
  private final Provider<AnalyticsPostEvent> analyticsPostEventProvider;

  public GeofenceViewHolder_MembersInjector(Provider<AnalyticsPostEvent> analyticsPostEventProvider) {
    this.analyticsPostEventProvider = analyticsPostEventProvider;
  }

  /**
   * Static factory, equal to calling the constructor.
   */
  public static MembersInjector<GeofenceViewHolder> create(Provider<AnalyticsPostEvent> analyticsPostEventProvider) {
    return new GeofenceViewHolder_MembersInjector(analyticsPostEventProvider);
  }

  @Override
  public void injectMembers(GeofenceViewHolder instance) {
    injectAnalyticsPostEvent(instance, analyticsPostEventProvider.get());
  }

  @InjectedFieldSignature("com.jalberix.wialon.presentation.geofences.geofencesgroups.GeofenceViewHolder.analyticsPostEvent")
  public static void injectAnalyticsPostEvent(GeofenceViewHolder instance, AnalyticsPostEvent analyticsPostEvent) {
    // Assigns the field directly, so it must not be private; the annotation records which field
    // that is.
    instance.analyticsPostEvent = analyticsPostEvent;
  }
}
