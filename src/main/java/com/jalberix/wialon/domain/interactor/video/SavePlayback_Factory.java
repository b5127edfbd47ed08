/*
 * Supplies SavePlayback objects to dependency injection. get takes a VideoRepository and a
 * SessionRepository from the two stored providers and builds a SavePlayback with them, video
 * first. create and the public constructor both only store the providers.
 */
package com.jalberix.wialon.domain.interactor.video;

import com.jalberix.wialon.domain.repository.SessionRepository;
import com.jalberix.wialon.domain.repository.VideoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SavePlayback_Factory implements Factory<SavePlayback> {
  private final Provider<VideoRepository> videoRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  public SavePlayback_Factory(Provider<VideoRepository> videoRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.videoRepositoryProvider = videoRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public SavePlayback get() {
    // Providers are asked anew on each call, video before session, so nothing carries over between
    // returned objects from this factory.
    return newInstance(videoRepositoryProvider.get(), sessionRepositoryProvider.get());
  }

  public static SavePlayback_Factory create(Provider<VideoRepository> videoRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new SavePlayback_Factory(videoRepositoryProvider, sessionRepositoryProvider);
  }

  /** Proxies {@link SavePlayback#SavePlayback(VideoRepository, SessionRepository)}. */
  public static SavePlayback newInstance(VideoRepository videoRepository,
      SessionRepository sessionRepository) {
    // Called by get for each request and open to callers holding both repositories; it constructs
    // a new SavePlayback every time.
    return new SavePlayback(videoRepository, sessionRepository);
  }
}
