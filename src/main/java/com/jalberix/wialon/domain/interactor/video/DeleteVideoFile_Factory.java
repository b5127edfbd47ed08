/*
 * Supplies DeleteVideoFile objects to dependency injection. get pulls a VideoRepository and a
 * SessionRepository from the stored providers and builds a DeleteVideoFile from them. The video
 * repository comes first, matching the DeleteVideoFile constructor's parameter order, which
 * newInstance mirrors.
 */
package com.jalberix.wialon.domain.interactor.video;

import com.jalberix.wialon.domain.repository.SessionRepository;
import com.jalberix.wialon.domain.repository.VideoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeleteVideoFile_Factory implements Factory<DeleteVideoFile> {
  private final Provider<VideoRepository> videoRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  public DeleteVideoFile_Factory(Provider<VideoRepository> videoRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.videoRepositoryProvider = videoRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public DeleteVideoFile get() {
    // Each call builds a new DeleteVideoFile. The video provider is asked before the session
    // provider because arguments are evaluated left to right.
    return newInstance(videoRepositoryProvider.get(), sessionRepositoryProvider.get());
  }

  public static DeleteVideoFile_Factory create(Provider<VideoRepository> videoRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new DeleteVideoFile_Factory(videoRepositoryProvider, sessionRepositoryProvider);
  }

  /** Proxies {@link DeleteVideoFile#DeleteVideoFile(VideoRepository, SessionRepository)}. */
  public static DeleteVideoFile newInstance(VideoRepository videoRepository,
      SessionRepository sessionRepository) {
    return new DeleteVideoFile(videoRepository, sessionRepository);
  }
}
