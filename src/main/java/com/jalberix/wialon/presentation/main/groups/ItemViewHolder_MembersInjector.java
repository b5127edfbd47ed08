/*
 * A Dagger MembersInjector that keeps one Provider. On each injectMembers call it takes an
 * AnalyticsPostEvent from the provider and writes it into the holder's field, so the holder gets
 * this dependency after construction instead of through its constructor.
 */
package com.jalberix.wialon.presentation.main.groups;

import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Sets the field-injected AnalyticsPostEvent of an ItemViewHolder.
 */
public final class ItemViewHolder_MembersInjector implements MembersInjector<ItemViewHolder> {
  private final Provider<AnalyticsPostEvent> analyticsPostEventProvider;

  public ItemViewHolder_MembersInjector(Provider<AnalyticsPostEvent> analyticsPostEventProvider) {
    this.analyticsPostEventProvider = analyticsPostEventProvider;
  }

  public static MembersInjector<ItemViewHolder> create(Provider<AnalyticsPostEvent> analyticsPostEventProvider) {
    return new ItemViewHolder_MembersInjector(analyticsPostEventProvider);
  }

  @Override
  public void injectMembers(ItemViewHolder instance) {
    // Provider.get runs once for each injected holder; whether every holder gets a new instance
    // depends on the binding's scope.
    injectAnalyticsPostEvent(instance, analyticsPostEventProvider.get());
  }

  @InjectedFieldSignature("com.jalberix.wialon.presentation.main.groups.ItemViewHolder.analyticsPostEvent")
  public static void injectAnalyticsPostEvent(ItemViewHolder instance, AnalyticsPostEvent analyticsPostEvent) {
    instance.analyticsPostEvent = analyticsPostEvent;
  }
}
