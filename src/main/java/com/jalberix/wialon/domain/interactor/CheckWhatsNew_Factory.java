/*
 * Produces CheckWhatsNew instances, which need both an AppSettingsRepository and a
 * WhatsNewRepository. The two providers are kept from construction and resolved on each get(), app
 * settings first and then the whats-new repository. newInstance passes them to the constructor in
 * that same order.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.AppSettingsRepository;
import com.jalberix.wialon.domain.repository.WhatsNewRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckWhatsNew_Factory implements Factory<CheckWhatsNew> {
  private final Provider<AppSettingsRepository> appSettingsProvider;

  /**
   * Supplies the WhatsNewRepository passed as the constructor's second argument.
   */
  private final Provider<WhatsNewRepository> whatNewRepoProvider;

  public CheckWhatsNew_Factory(Provider<AppSettingsRepository> appSettingsProvider,
      Provider<WhatsNewRepository> whatNewRepoProvider) {
    this.appSettingsProvider = appSettingsProvider;
    this.whatNewRepoProvider = whatNewRepoProvider;
  }

  @Override
  public CheckWhatsNew get() {
    return newInstance(appSettingsProvider.get(), whatNewRepoProvider.get());
  }

  public static CheckWhatsNew_Factory create(
      Provider<AppSettingsRepository> appSettingsProvider,
      Provider<WhatsNewRepository> whatNewRepoProvider) {
    // Stores both providers without resolving either.
    return new CheckWhatsNew_Factory(appSettingsProvider, whatNewRepoProvider);
  }

  public static CheckWhatsNew newInstance(AppSettingsRepository appSettingsRepository,
      WhatsNewRepository whatsNewRepository) {
    return new CheckWhatsNew(appSettingsRepository, whatsNewRepository);
  }
}
