/*
 * Dagger MembersInjector that fills the three injected fields of a UnitEditController from its
 * providers. injectMembers fetches one object from each provider and writes it through the static
 * inject methods, which other code can also call to set a single field. The fields are assigned
 * directly, so they must stay non-private in UnitEditController for this class in the same package
 * to compile.
 */
package com.jalberix.wialon.presentation.main.units.unitedit;

import com.jalberix.wialon.domain.interactor.IsNeedToShowIconTooltip;
import com.jalberix.wialon.domain.interactor.SetDoNotShowIconTooltip;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Sets the field-injected SetDoNotShowIconTooltip, IsNeedToShowIconTooltip and UnitEditViewModel of a
 * UnitEditController.
 */
public final class UnitEditController_MembersInjector implements MembersInjector<UnitEditController> {
  /**
   * Each provider is asked once per injectMembers call; whether it hands back a fresh or a shared
   * object depends on its binding, not on this class.
   */
  private final Provider<SetDoNotShowIconTooltip> setDoNotShowIconTooltipProvider;

  private final Provider<IsNeedToShowIconTooltip> isNeedToShowIconPromoProvider;

  private final Provider<UnitEditViewModel> viewModelProvider;

  public UnitEditController_MembersInjector(Provider<SetDoNotShowIconTooltip> setDoNotShowIconTooltipProvider, Provider<IsNeedToShowIconTooltip> isNeedToShowIconPromoProvider, Provider<UnitEditViewModel> viewModelProvider) {
    this.setDoNotShowIconTooltipProvider = setDoNotShowIconTooltipProvider;
    this.isNeedToShowIconPromoProvider = isNeedToShowIconPromoProvider;
    this.viewModelProvider = viewModelProvider;
  }

  /**
   * Used in place of the constructor; it only stores the providers and calls none of them.
   */
  public static MembersInjector<UnitEditController> create(Provider<SetDoNotShowIconTooltip> setDoNotShowIconTooltipProvider, Provider<IsNeedToShowIconTooltip> isNeedToShowIconPromoProvider, Provider<UnitEditViewModel> viewModelProvider) {
    return new UnitEditController_MembersInjector(setDoNotShowIconTooltipProvider, isNeedToShowIconPromoProvider, viewModelProvider);
  }

  @Override
  public void injectMembers(UnitEditController instance) {
    // The fields are written in this order: the tooltip setter, then the tooltip check, then the
    // view model. Each get runs just before its field is set, so a provider that throws leaves the
    // later fields unset.
    injectSetDoNotShowIconTooltip(instance, setDoNotShowIconTooltipProvider.get());
    injectIsNeedToShowIconPromo(instance, isNeedToShowIconPromoProvider.get());
    injectViewModel(instance, viewModelProvider.get());
  }

  @InjectedFieldSignature("com.jalberix.wialon.presentation.main.units.unitedit.UnitEditController.setDoNotShowIconTooltip")
  public static void injectSetDoNotShowIconTooltip(UnitEditController instance, SetDoNotShowIconTooltip setDoNotShowIconTooltip) {
    instance.setDoNotShowIconTooltip = setDoNotShowIconTooltip;
  }

  @InjectedFieldSignature("com.jalberix.wialon.presentation.main.units.unitedit.UnitEditController.isNeedToShowIconPromo")
  public static void injectIsNeedToShowIconPromo(UnitEditController instance, IsNeedToShowIconTooltip isNeedToShowIconPromo) {
    instance.isNeedToShowIconPromo = isNeedToShowIconPromo;
  }

  @InjectedFieldSignature("com.jalberix.wialon.presentation.main.units.unitedit.UnitEditController.viewModel")
  public static void injectViewModel(UnitEditController instance, UnitEditViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
