/*
 * Dagger members injector: injectMembers takes one GetStreamLinkFromDevice from the provider and
 * assigns it straight to the field of the given PlaybackViewFullScreen.
 */
package com.jalberix.wialon.presentation.video.unitvideo.playback;

import com.jalberix.wialon.domain.interactor.video.GetStreamLinkFromDevice;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Sets the field-injected GetStreamLinkFromDevice of a PlaybackViewFullScreen.
 */
public final class PlaybackViewFullScreen_MembersInjector implements MembersInjector<PlaybackViewFullScreen> {
  private final Provider<GetStreamLinkFromDevice> getStreamLinkFromDeviceProvider;

  public PlaybackViewFullScreen_MembersInjector(Provider<GetStreamLinkFromDevice> getStreamLinkFromDeviceProvider) {
    this.getStreamLinkFromDeviceProvider = getStreamLinkFromDeviceProvider;
  }

  public static MembersInjector<PlaybackViewFullScreen> create(Provider<GetStreamLinkFromDevice> getStreamLinkFromDeviceProvider) {
    return new PlaybackViewFullScreen_MembersInjector(getStreamLinkFromDeviceProvider);
  }

  @Override
  public void injectMembers(PlaybackViewFullScreen instance) {
    // The provider is asked on each call, so repeated injections share an instance only if the
    // binding is scoped.
    injectGetStreamLinkFromDevice(instance, getStreamLinkFromDeviceProvider.get());
  }

  /**
   * Direct assignment requires the view's field to be non-private; the annotation records which
   * field this method fills.
   */
  @InjectedFieldSignature("com.jalberix.wialon.presentation.video.unitvideo.playback.PlaybackViewFullScreen.getStreamLinkFromDevice")
  public static void injectGetStreamLinkFromDevice(PlaybackViewFullScreen instance, GetStreamLinkFromDevice getStreamLinkFromDevice) {
    instance.getStreamLinkFromDevice = getStreamLinkFromDevice;
  }
}
