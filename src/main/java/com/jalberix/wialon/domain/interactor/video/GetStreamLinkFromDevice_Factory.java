/*
 * Supplies GetStreamLinkFromDevice objects to dependency injection. It draws a VideoRepository and
 * a SessionRepository from two stored providers and passes them, video first, to the
 * GetStreamLinkFromDevice constructor. create and the public constructor are equivalent.
 * newInstance serves callers who already hold both repositories and want to bypass the providers.
 */
package com.jalberix.wialon.domain.interactor.video;

import com.jalberix.wialon.domain.repository.SessionRepository;
import com.jalberix.wialon.domain.repository.VideoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetStreamLinkFromDevice_Factory implements Factory<GetStreamLinkFromDevice> {
  private final Provider<VideoRepository> videoRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  public GetStreamLinkFromDevice_Factory(Provider<VideoRepository> videoRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.videoRepositoryProvider = videoRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public GetStreamLinkFromDevice get() {
    // Nothing is cached here, so each call asks both providers again and returns a distinct
    // GetStreamLinkFromDevice.
    return newInstance(videoRepositoryProvider.get(), sessionRepositoryProvider.get());
  }

  public static GetStreamLinkFromDevice_Factory create(
      Provider<VideoRepository> videoRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new GetStreamLinkFromDevice_Factory(videoRepositoryProvider, sessionRepositoryProvider);
  }

  /** Proxies {@link GetStreamLinkFromDevice#GetStreamLinkFromDevice(VideoRepository, SessionRepository)}. */
  public static GetStreamLinkFromDevice newInstance(
      VideoRepository videoRepository, SessionRepository sessionRepository) {
    return new GetStreamLinkFromDevice(videoRepository, sessionRepository);
  }
}
