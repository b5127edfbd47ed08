/*
 * Builds IsReportExecuting interactors from a stored ReportsRepository provider. get() resolves
 * the provider and passes the repository to newInstance, the single constructor call site in this
 * class.
 */
package com.jalberix.wialon.domain.interactor.reports;

import com.jalberix.wialon.domain.repository.ReportsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IsReportExecuting_Factory implements Factory<IsReportExecuting> {
  private final Provider<ReportsRepository> reportsRepositoryProvider;

  public IsReportExecuting_Factory(Provider<ReportsRepository> reportsRepositoryProvider) {
    this.reportsRepositoryProvider = reportsRepositoryProvider;
  }

  @Override
  public IsReportExecuting get() {
    // Each call constructs a new IsReportExecuting around whatever repository the provider returns
    // at that moment.
    return newInstance(reportsRepositoryProvider.get());
  }

  public static IsReportExecuting_Factory create(
      Provider<ReportsRepository> reportsRepositoryProvider) {
    return new IsReportExecuting_Factory(reportsRepositoryProvider);
  }

  public static IsReportExecuting newInstance(ReportsRepository reportsRepository) {
    return new IsReportExecuting(reportsRepository);
  }
}
