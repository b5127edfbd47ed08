/*
 * Creates SearchGroups objects, resolving an ItemRepository from the held provider inside get()
 * and constructing them through newInstance.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.ItemRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchGroups_Factory implements Factory<SearchGroups> {
  private final Provider<ItemRepository> repositoryProvider;

  public SearchGroups_Factory(Provider<ItemRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SearchGroups get() {
    // Every call returns a new SearchGroups built around whatever the provider returns at that
    // moment.
    return newInstance(repositoryProvider.get());
  }

  public static SearchGroups_Factory create(Provider<ItemRepository> repositoryProvider) {
    return new SearchGroups_Factory(repositoryProvider);
  }

  public static SearchGroups newInstance(ItemRepository repository) {
    return new SearchGroups(repository);
  }
}
