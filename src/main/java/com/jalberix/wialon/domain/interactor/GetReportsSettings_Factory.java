/*
 * Supplies GetReportsSettings instances to Dagger, constructing each from a ReportsRepository
 * taken from the stored provider.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.ReportsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetReportsSettings_Factory implements Factory<GetReportsSettings> {
  private final Provider<ReportsRepository> reportsRepositoryProvider;

  public GetReportsSettings_Factory(Provider<ReportsRepository> reportsRepositoryProvider) {
    this.reportsRepositoryProvider = reportsRepositoryProvider;
  }

  /**
   * Queries the provider on each call, so no GetReportsSettings is cached here; every call returns
   * a new object.
   */
  @Override
  public GetReportsSettings get() {
    return newInstance(reportsRepositoryProvider.get());
  }

  public static GetReportsSettings_Factory create(
      Provider<ReportsRepository> reportsRepositoryProvider) {
    return new GetReportsSettings_Factory(reportsRepositoryProvider);
  }

  /**
   * Same construction without providers, for callers already holding a repository.
   */
  public static GetReportsSettings newInstance(ReportsRepository reportsRepository) {
    return new GetReportsSettings(reportsRepository);
  }
}
