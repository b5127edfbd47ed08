/*
 * Fills the injected fields of the inline streaming view in the same way as its full-screen
 * counterpart. Two providers are kept, and injectMembers takes a fresh value from each and writes
 * it through the static setters, analytics first, then the stream-link interactor. Each call to
 * injectMembers repeats both lookups, so injecting one view twice replaces both fields.
 */
package com.jalberix.wialon.presentation.support.views.streaming;

import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent;
import com.jalberix.wialon.domain.interactor.video.GetStreamLinkFromDevice;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Sets the field-injected AnalyticsPostEvent and GetStreamLinkFromDevice of a StreamingView.
 */
public final class StreamingView_MembersInjector implements MembersInjector<StreamingView> {
  private final Provider<AnalyticsPostEvent> analyticsPostEventProvider;

  /**
   * Yields the interactor that resolves a device's stream link for the view.
   */
  private final Provider<GetStreamLinkFromDevice> getStreamLinkFromDeviceProvider;

  public StreamingView_MembersInjector(Provider<AnalyticsPostEvent> analyticsPostEventProvider, Provider<GetStreamLinkFromDevice> getStreamLinkFromDeviceProvider) {
    this.analyticsPostEventProvider = analyticsPostEventProvider;
    this.getStreamLinkFromDeviceProvider = getStreamLinkFromDeviceProvider;
  }

  public static MembersInjector<StreamingView> create(Provider<AnalyticsPostEvent> analyticsPostEventProvider, Provider<GetStreamLinkFromDevice> getStreamLinkFromDeviceProvider) {
    return new StreamingView_MembersInjector(analyticsPostEventProvider, getStreamLinkFromDeviceProvider);
  }

  @Override
  public void injectMembers(StreamingView instance) {
    // Called once the view exists; until then both fields are unset.
    injectAnalyticsPostEvent(instance, analyticsPostEventProvider.get());
    injectGetStreamLinkFromDevice(instance, getStreamLinkFromDeviceProvider.get());
  }

  @InjectedFieldSignature("com.jalberix.wialon.presentation.support.views.streaming.StreamingView.analyticsPostEvent")
  public static void injectAnalyticsPostEvent(StreamingView instance, AnalyticsPostEvent analyticsPostEvent) {
    // Direct field write, so the field must not be private in StreamingView.
    instance.analyticsPostEvent = analyticsPostEvent;
  }

  @InjectedFieldSignature("com.jalberix.wialon.presentation.support.views.streaming.StreamingView.getStreamLinkFromDevice")
  public static void injectGetStreamLinkFromDevice(StreamingView instance, GetStreamLinkFromDevice getStreamLinkFromDevice) {
    instance.getStreamLinkFromDevice = getStreamLinkFromDevice;
  }
}
