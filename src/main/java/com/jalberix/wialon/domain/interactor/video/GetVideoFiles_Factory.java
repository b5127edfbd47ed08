/*
 * Supplies GetVideoFiles objects to dependency injection. It combines a VideoRepository, an
 * ItemRepository and a SessionRepository taken from three providers held in final fields. get asks
 * the providers in that order and hands the three repositories to the GetVideoFiles constructor.
 * create and the public constructor only store the providers, and newInstance lets a caller pass
 * repositories directly.
 */
package com.jalberix.wialon.domain.interactor.video;

import com.jalberix.wialon.domain.repository.ItemRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;
import com.jalberix.wialon.domain.repository.VideoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetVideoFiles_Factory implements Factory<GetVideoFiles> {
  private final Provider<VideoRepository> videoRepositoryProvider;

  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  public GetVideoFiles_Factory(Provider<VideoRepository> videoRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.videoRepositoryProvider = videoRepositoryProvider;
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public GetVideoFiles get() {
    // Argument order must stay video, item, session to match newInstance. Because all three
    // parameters have different types, a swap would fail to compile rather than mix up
    // repositories.
    return newInstance(
        videoRepositoryProvider.get(), itemRepositoryProvider.get(), sessionRepositoryProvider.get());
  }

  public static GetVideoFiles_Factory create(Provider<VideoRepository> videoRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new GetVideoFiles_Factory(videoRepositoryProvider, itemRepositoryProvider, sessionRepositoryProvider);
  }

  /** Proxies {@link GetVideoFiles#GetVideoFiles(VideoRepository, ItemRepository, SessionRepository)}. */
  public static GetVideoFiles newInstance(
      VideoRepository videoRepository, ItemRepository itemRepository, SessionRepository sessionRepository) {
    return new GetVideoFiles(videoRepository, itemRepository, sessionRepository);
  }
}
