/*
 * Produces GetReport objects by storing a ReportsRepository provider. get() resolves it on each
 * call and hands the repository to newInstance for construction.
 */
package com.jalberix.wialon.domain.interactor.reports;

import com.jalberix.wialon.domain.repository.ReportsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetReport_Factory implements Factory<GetReport> {
  private final Provider<ReportsRepository> reportsRepositoryProvider;

  public GetReport_Factory(Provider<ReportsRepository> reportsRepositoryProvider) {
    this.reportsRepositoryProvider = reportsRepositoryProvider;
  }

  @Override
  public GetReport get() {
    // A fresh GetReport is created per call. Sharing of the repository depends entirely on the
    // provider.
    return newInstance(reportsRepositoryProvider.get());
  }

  public static GetReport_Factory create(Provider<ReportsRepository> reportsRepositoryProvider) {
    return new GetReport_Factory(reportsRepositoryProvider);
  }

  public static GetReport newInstance(ReportsRepository reportsRepository) {
    return new GetReport(reportsRepository);
  }
}
