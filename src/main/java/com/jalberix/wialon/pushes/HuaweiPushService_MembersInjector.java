/*
 * Dagger members injector that assigns one HPushPresenter from its provider to
 * HuaweiPushService.pushPresenter on each injectMembers call.
 */
package com.jalberix.wialon.pushes;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Sets the field-injected HPushPresenter of a HuaweiPushService.
 */
public final class HuaweiPushService_MembersInjector implements MembersInjector<HuaweiPushService> {
  private final Provider<HPushPresenter> pushPresenterProvider;

  public HuaweiPushService_MembersInjector(Provider<HPushPresenter> pushPresenterProvider) {
    this.pushPresenterProvider = pushPresenterProvider;
  }

  public static MembersInjector<HuaweiPushService> create(Provider<HPushPresenter> pushPresenterProvider) {
    return new HuaweiPushService_MembersInjector(pushPresenterProvider);
  }

  @Override
  public void injectMembers(HuaweiPushService instance) {
    // The provider is asked again on every injection, so the scope of the binding decides whether
    // instances are shared.
    injectPushPresenter(instance, pushPresenterProvider.get());
  }

  @InjectedFieldSignature("com.jalberix.wialon.pushes.HuaweiPushService.pushPresenter")
  public static void injectPushPresenter(HuaweiPushService instance, HPushPresenter pushPresenter) {
    instance.pushPresenter = pushPresenter;
  }
}
