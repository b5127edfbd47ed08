/*
 * Supplies a VideoRepository by resolving a VideoRemote and passing it to
 * RepositoriesModule.videoRepository. get() and the static videoRepository share one path that
 * throws on a null module result. Each get() call builds through the module again, since nothing
 * is cached here.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.video.VideoRemote;
import com.jalberix.wialon.domain.repository.VideoRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_VideoRepositoryFactory implements Factory<VideoRepository> {
  private final RepositoriesModule module;

  private final Provider<VideoRemote> videoRemoteProvider;

  public RepositoriesModule_VideoRepositoryFactory(RepositoriesModule module,
      Provider<VideoRemote> videoRemoteProvider) {
    this.module = module;
    this.videoRemoteProvider = videoRemoteProvider;
  }

  @Override
  public VideoRepository get() {
    // videoRemoteProvider is queried once per call; its value goes straight to the static method.
    return videoRepository(module, videoRemoteProvider.get());
  }

  public static RepositoriesModule_VideoRepositoryFactory create(RepositoriesModule module,
      Provider<VideoRemote> videoRemoteProvider) {
    return new RepositoriesModule_VideoRepositoryFactory(module, videoRemoteProvider);
  }

  public static VideoRepository videoRepository(RepositoriesModule instance,
      VideoRemote remote) {
    return Preconditions.checkNotNullFromProvides(instance.videoRepository(remote));
  }
}
