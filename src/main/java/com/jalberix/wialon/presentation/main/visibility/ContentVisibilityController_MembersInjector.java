/*
 * Dagger MembersInjector that sets ContentVisibilityController.viewModel from a provider, either
 * through injectMembers or through a direct call to the static injectViewModel. The field is
 * assigned directly, so it must stay non-private.
 */
package com.jalberix.wialon.presentation.main.visibility;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Sets the field-injected ContentVisibilityViewModel of a ContentVisibilityController.
 */
public final class ContentVisibilityController_MembersInjector implements MembersInjector<ContentVisibilityController> {
  private final Provider<ContentVisibilityViewModel> viewModelProvider;

  public ContentVisibilityController_MembersInjector(Provider<ContentVisibilityViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<ContentVisibilityController> create(Provider<ContentVisibilityViewModel> viewModelProvider) {
    return new ContentVisibilityController_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(ContentVisibilityController instance) {
    // Asks the provider once per call; whether that yields a new view model or a shared one
    // depends on the binding.
    injectViewModel(instance, viewModelProvider.get());
  }

  @InjectedFieldSignature("com.jalberix.wialon.presentation.main.visibility.ContentVisibilityController.viewModel")
  public static void injectViewModel(ContentVisibilityController instance, ContentVisibilityViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
