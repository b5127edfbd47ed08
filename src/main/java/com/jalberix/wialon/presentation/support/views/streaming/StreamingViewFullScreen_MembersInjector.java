/*
 * Fills the two injected fields of a full-screen streaming view from Dagger providers. The
 * constructor or create keeps the providers; injectMembers asks each one for a value on every call
 * and passes it to the matching static setter, which writes straight into the view's field. The
 * analytics interactor is set first, then the stream-link interactor. The static setters can also
 * inject a single field without an injector instance.
 */
package com.jalberix.wialon.presentation.support.views.streaming;

import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent;
import com.jalberix.wialon.domain.interactor.video.GetStreamLinkFromDevice;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Sets the field-injected AnalyticsPostEvent and GetStreamLinkFromDevice of a StreamingViewFullScreen.
 */
public final class StreamingViewFullScreen_MembersInjector implements MembersInjector<StreamingViewFullScreen> {
  /**
   * Asked once per injectMembers call, so each view gets whatever the provider yields at that
   * moment, a shared instance or a new one.
   */
  private final Provider<AnalyticsPostEvent> analyticsPostEventProvider;

  private final Provider<GetStreamLinkFromDevice> getStreamLinkFromDeviceProvider;

  public StreamingViewFullScreen_MembersInjector(Provider<AnalyticsPostEvent> analyticsPostEventProvider, Provider<GetStreamLinkFromDevice> getStreamLinkFromDeviceProvider) {
    this.analyticsPostEventProvider = analyticsPostEventProvider;
    this.getStreamLinkFromDeviceProvider = getStreamLinkFromDeviceProvider;
  }

  public static MembersInjector<StreamingViewFullScreen> create(Provider<AnalyticsPostEvent> analyticsPostEventProvider, Provider<GetStreamLinkFromDevice> getStreamLinkFromDeviceProvider) {
    return new StreamingViewFullScreen_MembersInjector(analyticsPostEventProvider, getStreamLinkFromDeviceProvider);
  }

  @Override
  public void injectMembers(StreamingViewFullScreen instance) {
    // Neither value is checked for null before it is written.
    injectAnalyticsPostEvent(instance, analyticsPostEventProvider.get());
    injectGetStreamLinkFromDevice(instance, getStreamLinkFromDeviceProvider.get());
  }

  @InjectedFieldSignature("com.jalberix.wialon.presentation.support.views.streaming.StreamingViewFullScreen.analyticsPostEvent")
  public static void injectAnalyticsPostEvent(StreamingViewFullScreen instance, AnalyticsPostEvent analyticsPostEvent) {
    // Writes the field directly, so StreamingViewFullScreen must keep analyticsPostEvent visible
    // to this package.
    instance.analyticsPostEvent = analyticsPostEvent;
  }

  @InjectedFieldSignature("com.jalberix.wialon.presentation.support.views.streaming.StreamingViewFullScreen.getStreamLinkFromDevice")
  public static void injectGetStreamLinkFromDevice(StreamingViewFullScreen instance, GetStreamLinkFromDevice getStreamLinkFromDevice) {
    // Same direct write as above; the annotation names the exact field this setter fills.
    instance.getStreamLinkFromDevice = getStreamLinkFromDevice;
  }
}
