/*
 * Fills the infoSectionsViewModel field of an InfoSectionController from a provider. Each
 * injectMembers call takes one instance from that provider, so whether controllers share a view
 * model depends on how the provider is bound.
 */
package com.jalberix.wialon.presentation.settings.infosections;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Sets the field-injected InfoSectionsViewModel of an InfoSectionController.
 */
public final class InfoSectionController_MembersInjector implements MembersInjector<InfoSectionController> {
  private final Provider<InfoSectionsViewModel> infoSectionsViewModelProvider;

  public InfoSectionController_MembersInjector(Provider<InfoSectionsViewModel> infoSectionsViewModelProvider) {
    this.infoSectionsViewModelProvider = infoSectionsViewModelProvider;
  }

  /**
   * Static entry point that does the same as the constructor.
   */
  public static MembersInjector<InfoSectionController> create(Provider<InfoSectionsViewModel> infoSectionsViewModelProvider) {
    return new InfoSectionController_MembersInjector(infoSectionsViewModelProvider);
  }

  @Override
  public void injectMembers(InfoSectionController instance) {
    injectInfoSectionsViewModel(instance, infoSectionsViewModelProvider.get());
  }

  @InjectedFieldSignature("com.jalberix.wialon.presentation.settings.infosections.InfoSectionController.infoSectionsViewModel")
  public static void injectInfoSectionsViewModel(InfoSectionController instance, InfoSectionsViewModel infoSectionsViewModel) {
    // Assigns the field directly, so the field has to stay reachable from this package. Injecting
    // again replaces the earlier view model.
    instance.infoSectionsViewModel = infoSectionsViewModel;
  }
}
