/*
 * Supplies GenerateReport objects for injection. create() stores a ReportsRepository provider, and
 * get() resolves it and constructs the interactor through newInstance.
 */
package com.jalberix.wialon.domain.interactor.reports;

import com.jalberix.wialon.domain.repository.ReportsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GenerateReport_Factory implements Factory<GenerateReport> {
  private final Provider<ReportsRepository> reportsRepositoryProvider;

  public GenerateReport_Factory(Provider<ReportsRepository> reportsRepositoryProvider) {
    this.reportsRepositoryProvider = reportsRepositoryProvider;
  }

  @Override
  public GenerateReport get() {
    // The repository comes from the provider at call time. A new GenerateReport is returned on
    // each call rather than a cached one.
    return newInstance(reportsRepositoryProvider.get());
  }

  public static GenerateReport_Factory create(
      Provider<ReportsRepository> reportsRepositoryProvider) {
    return new GenerateReport_Factory(reportsRepositoryProvider);
  }

  public static GenerateReport newInstance(ReportsRepository reportsRepository) {
    return new GenerateReport(reportsRepository);
  }
}
