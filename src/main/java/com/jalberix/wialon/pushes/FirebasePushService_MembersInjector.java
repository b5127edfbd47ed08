/*
 * Dagger members injector that fills FirebasePushService.pushPresenter with one FPushPresenter
 * from its provider each time injectMembers runs.
 */
package com.jalberix.wialon.pushes;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Sets the field-injected FPushPresenter of a FirebasePushService.
 */
public final class FirebasePushService_MembersInjector implements MembersInjector<FirebasePushService> {
  private final Provider<FPushPresenter> pushPresenterProvider;

  public FirebasePushService_MembersInjector(Provider<FPushPresenter> pushPresenterProvider) {
    this.pushPresenterProvider = pushPresenterProvider;
  }

  public static MembersInjector<FirebasePushService> create(Provider<FPushPresenter> pushPresenterProvider) {
    return new FirebasePushService_MembersInjector(pushPresenterProvider);
  }

  @Override
  public void injectMembers(FirebasePushService instance) {
    // Each call asks the provider again, so sharing a presenter across services depends on the
    // binding's scope.
    injectPushPresenter(instance, pushPresenterProvider.get());
  }

  @InjectedFieldSignature("com.jalberix.wialon.pushes.FirebasePushService.pushPresenter")
  public static void injectPushPresenter(FirebasePushService instance, FPushPresenter pushPresenter) {
    instance.pushPresenter = pushPresenter;
  }
}
