/*
 * Creates CheckReport interactors from a stored ReportsRepository provider. get() resolves the
 * provider and passes the repository to newInstance, which builds the object.
 */
package com.jalberix.wialon.domain.interactor.reports;

import com.jalberix.wialon.domain.repository.ReportsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckReport_Factory implements Factory<CheckReport> {
  private final Provider<ReportsRepository> reportsRepositoryProvider;

  public CheckReport_Factory(Provider<ReportsRepository> reportsRepositoryProvider) {
    this.reportsRepositoryProvider = reportsRepositoryProvider;
  }

  @Override
  public CheckReport get() {
    // Every call makes a new CheckReport, and the factory keeps no reference to it.
    return newInstance(reportsRepositoryProvider.get());
  }

  public static CheckReport_Factory create(Provider<ReportsRepository> reportsRepositoryProvider) {
    return new CheckReport_Factory(reportsRepositoryProvider);
  }

  public static CheckReport newInstance(ReportsRepository reportsRepository) {
    return new CheckReport(reportsRepository);
  }
}
