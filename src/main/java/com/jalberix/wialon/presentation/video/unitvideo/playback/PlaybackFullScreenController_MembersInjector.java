/*
 * Dagger members injector: the component calls injectMembers on a PlaybackFullScreenController,
 * which takes one GetStreamLinkFromDevice from the provider and writes it into the controller's
 * field.
 */
package com.jalberix.wialon.presentation.video.unitvideo.playback;

import com.jalberix.wialon.domain.interactor.video.GetStreamLinkFromDevice;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Sets the field-injected GetStreamLinkFromDevice of a PlaybackFullScreenController.
 */
public final class PlaybackFullScreenController_MembersInjector implements MembersInjector<PlaybackFullScreenController> {
  private final Provider<GetStreamLinkFromDevice> getStreamLinkFromDeviceProvider;

  public PlaybackFullScreenController_MembersInjector(Provider<GetStreamLinkFromDevice> getStreamLinkFromDeviceProvider) {
    this.getStreamLinkFromDeviceProvider = getStreamLinkFromDeviceProvider;
  }

  public static MembersInjector<PlaybackFullScreenController> create(Provider<GetStreamLinkFromDevice> getStreamLinkFromDeviceProvider) {
    return new PlaybackFullScreenController_MembersInjector(getStreamLinkFromDeviceProvider);
  }

  @Override
  public void injectMembers(PlaybackFullScreenController instance) {
    // Provider.get runs on every injection, so whether controllers share one instance depends on
    // the binding's scope.
    injectGetStreamLinkFromDevice(instance, getStreamLinkFromDeviceProvider.get());
  }

  /**
   * The field is assigned directly, so it must not be private in the controller; the annotation
   * names the exact field being filled.
   */
  @InjectedFieldSignature("com.jalberix.wialon.presentation.video.unitvideo.playback.PlaybackFullScreenController.getStreamLinkFromDevice")
  public static void injectGetStreamLinkFromDevice(PlaybackFullScreenController instance, GetStreamLinkFromDevice getStreamLinkFromDevice) {
    instance.getStreamLinkFromDevice = getStreamLinkFromDevice;
  }
}
