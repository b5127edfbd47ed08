/*
 * Creates GetTemplates interactors for injection. A ReportsRepository provider kept by the factory
 * is resolved in get() and passed to newInstance, which calls the constructor.
 */
package com.jalberix.wialon.domain.interactor.reports;

import com.jalberix.wialon.domain.repository.ReportsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetTemplates_Factory implements Factory<GetTemplates> {
  private final Provider<ReportsRepository> reportsRepositoryProvider;

  public GetTemplates_Factory(Provider<ReportsRepository> reportsRepositoryProvider) {
    this.reportsRepositoryProvider = reportsRepositoryProvider;
  }

  @Override
  public GetTemplates get() {
    // No instance is cached here, so each call returns a new GetTemplates.
    return newInstance(reportsRepositoryProvider.get());
  }

  public static GetTemplates_Factory create(Provider<ReportsRepository> reportsRepositoryProvider) {
    return new GetTemplates_Factory(reportsRepositoryProvider);
  }

  public static GetTemplates newInstance(ReportsRepository reportsRepository) {
    return new GetTemplates(reportsRepository);
  }
}
