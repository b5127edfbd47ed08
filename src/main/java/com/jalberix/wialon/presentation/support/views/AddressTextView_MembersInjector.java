/*
 * Puts an AddressTextViewPresenter into an AddressTextView's field. injectMembers takes one
 * presenter from the provider and assigns it through the static helper, which can also be called
 * directly with a presenter already at hand.
 */
package com.jalberix.wialon.presentation.support.views;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Sets the field-injected AddressTextViewPresenter of an AddressTextView.
 */
public final class AddressTextView_MembersInjector implements MembersInjector<AddressTextView> {
  private final Provider<AddressTextViewPresenter> addressTextViewPresenterProvider;

  public AddressTextView_MembersInjector(
      Provider<AddressTextViewPresenter> addressTextViewPresenterProvider) {
    this.addressTextViewPresenterProvider = addressTextViewPresenterProvider;
  }

  public static MembersInjector<AddressTextView> create(
      Provider<AddressTextViewPresenter> addressTextViewPresenterProvider) {
    return new AddressTextView_MembersInjector(addressTextViewPresenterProvider);
  }

  @Override
  public void injectMembers(AddressTextView instance) {
    // The provider is asked again on every injection; whether that yields a fresh presenter
    // depends on how its binding is scoped.
    injectAddressTextViewPresenter(instance, addressTextViewPresenterProvider.get());
  }

  @InjectedFieldSignature("com.jalberix.wialon.presentation.support.views.AddressTextView.addressTextViewPresenter")
  public static void injectAddressTextViewPresenter(AddressTextView instance,
      AddressTextViewPresenter addressTextViewPresenter) {
    // This is a direct field assignment, so the field in AddressTextView must be visible from this
    // package and not private.
    instance.addressTextViewPresenter = addressTextViewPresenter;
  }
}
