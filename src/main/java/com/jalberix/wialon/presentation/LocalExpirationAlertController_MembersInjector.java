/*
 * Fills the setDateOfLocalExpirationAlertShown field of a LocalExpirationAlertController. The
 * injector keeps a Provider, asks it for an instance on every injectMembers call and assigns the
 * result directly to the field. The field must therefore be reachable from this package and must
 * not be private.
 */
package com.jalberix.wialon.presentation;

import com.jalberix.wialon.domain.interactor.SetDateOfLocalExpirationAlertShown;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Sets the field-injected SetDateOfLocalExpirationAlertShown of a LocalExpirationAlertController.
 */
public final class LocalExpirationAlertController_MembersInjector implements MembersInjector<LocalExpirationAlertController> {
  private final Provider<SetDateOfLocalExpirationAlertShown> setDateOfLocalExpirationAlertShownProvider;

  public LocalExpirationAlertController_MembersInjector(Provider<SetDateOfLocalExpirationAlertShown> setDateOfLocalExpirationAlertShownProvider) {
    this.setDateOfLocalExpirationAlertShownProvider = setDateOfLocalExpirationAlertShownProvider;
  }

  /**
   * A static factory that does the same as the constructor.
   */
  public static MembersInjector<LocalExpirationAlertController> create(Provider<SetDateOfLocalExpirationAlertShown> setDateOfLocalExpirationAlertShownProvider) {
    return new LocalExpirationAlertController_MembersInjector(setDateOfLocalExpirationAlertShownProvider);
  }

  @Override
  public void injectMembers(LocalExpirationAlertController instance) {
    // Calls get() once per injection. Whether two controllers receive the same instance depends on
    // how the provider is scoped.
    injectSetDateOfLocalExpirationAlertShown(instance, setDateOfLocalExpirationAlertShownProvider.get());
  }

  @InjectedFieldSignature("com.jalberix.wialon.presentation.LocalExpirationAlertController.setDateOfLocalExpirationAlertShown")
  public static void injectSetDateOfLocalExpirationAlertShown(LocalExpirationAlertController instance, SetDateOfLocalExpirationAlertShown setDateOfLocalExpirationAlertShown) {
    // Overwrites any value the field already has, and accepts whatever the caller passes, null
    // included.
    instance.setDateOfLocalExpirationAlertShown = setDateOfLocalExpirationAlertShown;
  }
}
