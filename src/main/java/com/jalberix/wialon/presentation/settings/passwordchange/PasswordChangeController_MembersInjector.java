/*
 * Sets two fields of a PasswordChangeController, logout of type ChangeToken and viewModel, each
 * from its own provider. Every injectMembers call takes one instance from each provider and sets
 * logout before viewModel.
 */
package com.jalberix.wialon.presentation.settings.passwordchange;

import com.jalberix.wialon.domain.interactor.auth.ChangeToken;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Sets the field-injected ChangeToken and PasswordChangeViewModel of a PasswordChangeController.
 */
public final class PasswordChangeController_MembersInjector implements MembersInjector<PasswordChangeController> {
  private final Provider<ChangeToken> logoutProvider;

  private final Provider<PasswordChangeViewModel> viewModelProvider;

  public PasswordChangeController_MembersInjector(Provider<ChangeToken> logoutProvider, Provider<PasswordChangeViewModel> viewModelProvider) {
    this.logoutProvider = logoutProvider;
    this.viewModelProvider = viewModelProvider;
  }

  /**
   * Static entry point that does the same as the constructor.
   */
  public static MembersInjector<PasswordChangeController> create(Provider<ChangeToken> logoutProvider, Provider<PasswordChangeViewModel> viewModelProvider) {
    return new PasswordChangeController_MembersInjector(logoutProvider, viewModelProvider);
  }

  @Override
  public void injectMembers(PasswordChangeController instance) {
    injectLogout(instance, logoutProvider.get());
    injectViewModel(instance, viewModelProvider.get());
  }

  @InjectedFieldSignature("com.jalberix.wialon.presentation.settings.passwordchange.PasswordChangeController.logout")
  public static void injectLogout(PasswordChangeController instance, ChangeToken logout) {
    // Writes the field directly, so it must stay visible outside the controller. Calling this
    // again replaces the earlier value.
    instance.logout = logout;
  }

  @InjectedFieldSignature("com.jalberix.wialon.presentation.settings.passwordchange.PasswordChangeController.viewModel")
  public static void injectViewModel(PasswordChangeController instance, PasswordChangeViewModel viewModel) {
    // Same direct write as for logout. The view model set here is the one PasswordChangeContent
    // later reads from the controller.
    instance.viewModel = viewModel;
  }
}
