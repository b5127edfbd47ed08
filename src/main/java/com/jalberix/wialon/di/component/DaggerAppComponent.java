/*
 * Wires the application's object graph with Dagger. A root component holds lazily created, cached
 * providers for data sources and repositories, and three child components (activity, service and
 * view) build presenters, view models, use cases and field injections on top of them. Callers
 * start from builder() and must supply an AppModule, while the other modules fall back to default
 * instances. The built AppComponentImpl runs initialize once to chain every provider together.
 * Child components keep a reference to the root and read its provider fields directly, so they all
 * share the same repository and data-source instances. Objects built inside the children, by
 * contrast, are new on every call.
 */
package com.jalberix.wialon.di.component;

import android.app.Application;
import android.content.Context;

import com.google.common.collect.ImmutableSet;
import com.jalberix.wialon.data.repository.application.AppSettingsLocal;
import com.jalberix.wialon.data.repository.batch.BatchRemote;
import com.jalberix.wialon.data.repository.command.CommandLocal;
import com.jalberix.wialon.data.repository.command.CommandRemote;
import com.jalberix.wialon.data.repository.events.EventsRemote;
import com.jalberix.wialon.data.repository.expiration.ExpirationLocal;
import com.jalberix.wialon.data.repository.expiration.ExpirationRemote;
import com.jalberix.wialon.data.repository.geofence.GeoFenceLocal;
import com.jalberix.wialon.data.repository.geofence.GeoFenceRemote;
import com.jalberix.wialon.data.repository.gis.GisLocal;
import com.jalberix.wialon.data.repository.gis.GisRemote;
import com.jalberix.wialon.data.repository.history.HistoryRemote;
import com.jalberix.wialon.data.repository.item.ItemLocal;
import com.jalberix.wialon.data.repository.item.ItemRemote;
import com.jalberix.wialon.data.repository.location.LocationProvider;
import com.jalberix.wialon.data.repository.migration.MigrationLocal;
import com.jalberix.wialon.data.repository.notification.NotificationLocal;
import com.jalberix.wialon.data.repository.notification.NotificationRemote;
import com.jalberix.wialon.data.repository.reports.ReportsLocal;
import com.jalberix.wialon.data.repository.reports.ReportsRemote;
import com.jalberix.wialon.data.repository.session.SessionLocal;
import com.jalberix.wialon.data.repository.session.SessionRemote;
import com.jalberix.wialon.data.repository.user.UserRemote;
import com.jalberix.wialon.data.repository.usermessages.UserMessagesLocal;
import com.jalberix.wialon.data.repository.video.VideoRemote;
import com.jalberix.wialon.data.repository.whatsnew.WhatsNewLocal;
import com.jalberix.wialon.data.updater.PeriodicWorker;
import com.jalberix.wialon.di.module.ActivityModule;
import com.jalberix.wialon.di.module.ActivityModule_ProvideAccountRepositoryFactory;
import com.jalberix.wialon.di.module.ActivityModule_ProvideUnitTraceViewModelFactory;
import com.jalberix.wialon.di.module.ActivityModule_ProvidesActivityFactory;
import com.jalberix.wialon.di.module.AppModule;
import com.jalberix.wialon.di.module.AppModule_ProvideContextFactory;
import com.jalberix.wialon.di.module.AppModule_ProvidesApplicationFactory;
import com.jalberix.wialon.di.module.DataSourceModule;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideAddressCacheFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideBatchRemoteFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideCommandLocalFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideCommandsRemoteFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideEventsRemoteFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideExpirationLocalFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideExpirationMessageRemoteFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideGeoFenceRemoteFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideGeoFencesCacheFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideGisRemoteFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideHistoryRemoteFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideItemLocalFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideItemRemoteFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideLocalCreatorFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideLocationProviderFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideMigrationLocalFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideNotificationLocalFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideNotificationRemoteFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideRemoteCreatorFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideReportsLocalFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideReportsRemoteFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideSessionLocalFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideSessionRemoteFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideUserMessagesLocalFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideUserRemoteFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideVideoRemoteFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideWhatsNewLocalFactory;
import com.jalberix.wialon.di.module.DataSourceModule_ProvideappSettingsLocalFactory;
import com.jalberix.wialon.di.module.EventFactoryModule;
import com.jalberix.wialon.di.module.EventFactoryModule_ProvideEventFactoryFactory;
import com.jalberix.wialon.di.module.EventFactoryModule_ProvideEventObservableFactory;
import com.jalberix.wialon.di.module.EventFactoryModule_ProvideEventSubscriberFactory;
import com.jalberix.wialon.di.module.NavigatorModule;
import com.jalberix.wialon.di.module.NavigatorModule_ProvideAppNavigatorFactory;
import com.jalberix.wialon.di.module.NavigatorModule_ProvideIntentNavigatorFactory;
import com.jalberix.wialon.di.module.RepositoriesModule;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideAnalyticsRepositoryFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideAppSettingsRepositoryFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideAuthRepositoryFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideBatchRepositoryFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideCommandRepositoryFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideEventsRepositoryFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideExpirationMessageRepositoryFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideGeoFenceRepositoryFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideGisRepositoryFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideHistoryRepositoryFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideItemRepositoryFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideItemStateFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideLocationRepositoryFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideMigrationRepositoryFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideNotificationRepositoryFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvidePeriodicWorkerFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideReportsRepositoryFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideSettingsRepositoryFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideUserMessageseRepositoryFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_ProvideUserRepositoryFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_VideoRepositoryFactory;
import com.jalberix.wialon.di.module.RepositoriesModule_WhatsNewRepositoryFactory;
import com.jalberix.wialon.domain.event.EventFactory;
import com.jalberix.wialon.domain.event.EventObservable;
import com.jalberix.wialon.domain.event.EventSubscriber;
import com.jalberix.wialon.domain.interactor.AddNewUnits;
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent;
import com.jalberix.wialon.domain.interactor.AnalyticsTrackScreen;
import com.jalberix.wialon.domain.interactor.ApplyAppSettings;
import com.jalberix.wialon.domain.interactor.CanCreateGeoFencesNotification;
import com.jalberix.wialon.domain.interactor.CanCrudNotification;
import com.jalberix.wialon.domain.interactor.CheckAccountExpiration;
import com.jalberix.wialon.domain.interactor.CheckRateMeDialog;
import com.jalberix.wialon.domain.interactor.CheckSurveyDialog;
import com.jalberix.wialon.domain.interactor.CheckWhatsNew;
import com.jalberix.wialon.domain.interactor.ClearNewUnits;
import com.jalberix.wialon.domain.interactor.CreateLocatorUrl;
import com.jalberix.wialon.domain.interactor.GetAddress;
import com.jalberix.wialon.domain.interactor.GetAllUnits;
import com.jalberix.wialon.domain.interactor.GetAllUnitsWithState;
import com.jalberix.wialon.domain.interactor.GetCurrentResourceMeasure;
import com.jalberix.wialon.domain.interactor.GetGroupedUnitsWithState;
import com.jalberix.wialon.domain.interactor.GetInfoSections;
import com.jalberix.wialon.domain.interactor.GetIsNotificationEnabledByUser;
import com.jalberix.wialon.domain.interactor.GetLaterCount;
import com.jalberix.wialon.domain.interactor.GetMonitoringUnitsCount;
import com.jalberix.wialon.domain.interactor.GetParametersMessages;
import com.jalberix.wialon.domain.interactor.GetReportsSettings;
import com.jalberix.wialon.domain.interactor.GetResourceMeasure;
import com.jalberix.wialon.domain.interactor.GetServerTimeWithZone;
import com.jalberix.wialon.domain.interactor.GetSurveyLaterCount;
import com.jalberix.wialon.domain.interactor.GetUnitInfoTab;
import com.jalberix.wialon.domain.interactor.GetUnitWithState;
import com.jalberix.wialon.domain.interactor.GetUnitsWithStates;
import com.jalberix.wialon.domain.interactor.GetUser;
import com.jalberix.wialon.domain.interactor.GetVideoUnitForMap;
import com.jalberix.wialon.domain.interactor.IfDeviceRootedSendAnalyticsEvent;
import com.jalberix.wialon.domain.interactor.IsFirstStart;
import com.jalberix.wialon.domain.interactor.IsFontScaleEventSent;
import com.jalberix.wialon.domain.interactor.IsLocalVersionLowerThan2204;
import com.jalberix.wialon.domain.interactor.IsNeedToShowIconTooltip;
import com.jalberix.wialon.domain.interactor.IsNeedToShowInfoTooltip;
import com.jalberix.wialon.domain.interactor.IsNewUnitsAvailable;
import com.jalberix.wialon.domain.interactor.ListenEvents;
import com.jalberix.wialon.domain.interactor.LoadHistoryEvents;
import com.jalberix.wialon.domain.interactor.LoadIcons;
import com.jalberix.wialon.domain.interactor.LoadSettings;
import com.jalberix.wialon.domain.interactor.LoadTrack;
import com.jalberix.wialon.domain.interactor.NotificationsTabEnabled;
import com.jalberix.wialon.domain.interactor.PostInitialization;
import com.jalberix.wialon.domain.interactor.ResolveAddress;
import com.jalberix.wialon.domain.interactor.SaveVersionCodeToSkip;
import com.jalberix.wialon.domain.interactor.SearchGroups;
import com.jalberix.wialon.domain.interactor.SearchGroupsAndUnitsForReport;
import com.jalberix.wialon.domain.interactor.SearchUnits;
import com.jalberix.wialon.domain.interactor.SetDateOfAccountExpirationAlertShown;
import com.jalberix.wialon.domain.interactor.SetDateOfLocalExpirationAlertShown;
import com.jalberix.wialon.domain.interactor.SetDoNotShowIconTooltip;
import com.jalberix.wialon.domain.interactor.SetDoNotShowInfoTooltip;
import com.jalberix.wialon.domain.interactor.SetInfoSections;
import com.jalberix.wialon.domain.interactor.SetIsFirstStart;
import com.jalberix.wialon.domain.interactor.SetIsNotificationEnabledByUser;
import com.jalberix.wialon.domain.interactor.SetIsScaleFActorEventSent;
import com.jalberix.wialon.domain.interactor.SetNeverShowRateDialog;
import com.jalberix.wialon.domain.interactor.SetNeverShowSurveyDialog;
import com.jalberix.wialon.domain.interactor.SetRateLaterDate;
import com.jalberix.wialon.domain.interactor.SetSurveyLaterDate;
import com.jalberix.wialon.domain.interactor.SetUnitInfoTab;
import com.jalberix.wialon.domain.interactor.ShouldShowAppUpdateDialog;
import com.jalberix.wialon.domain.interactor.UnitInfoInitialization;
import com.jalberix.wialon.domain.interactor.UpdateContentVisibility;
import com.jalberix.wialon.domain.interactor.UpdateMonitoringGroups;
import com.jalberix.wialon.domain.interactor.UpdateMonitoringUnits;
import com.jalberix.wialon.domain.interactor.UpdateSensorsInfo;
import com.jalberix.wialon.domain.interactor.auth.AddAccount;
import com.jalberix.wialon.domain.interactor.auth.ChangeToken;
import com.jalberix.wialon.domain.interactor.auth.CheckSession;
import com.jalberix.wialon.domain.interactor.auth.GetAccountToken;
import com.jalberix.wialon.domain.interactor.auth.GetAccounts;
import com.jalberix.wialon.domain.interactor.auth.GetActiveAccount;
import com.jalberix.wialon.domain.interactor.auth.Login;
import com.jalberix.wialon.domain.interactor.auth.LoginWithAuthHash;
import com.jalberix.wialon.domain.interactor.auth.Logout;
import com.jalberix.wialon.domain.interactor.auth.RemoveAccount;
import com.jalberix.wialon.domain.interactor.auth.SetActiveAccount;
import com.jalberix.wialon.domain.interactor.auth.SetActiveAccount_Factory;
import com.jalberix.wialon.domain.interactor.auth.SetActiveAccount_MembersInjector;
import com.jalberix.wialon.domain.interactor.commands.ExecuteCommand;
import com.jalberix.wialon.domain.interactor.commands.GetCommand;
import com.jalberix.wialon.domain.interactor.commands.GetCommandsList;
import com.jalberix.wialon.domain.interactor.dashboard.GetDashboardConnectionStates;
import com.jalberix.wialon.domain.interactor.dashboard.GetDashboardGeoFences;
import com.jalberix.wialon.domain.interactor.dashboard.GetDashboardMotionTypes;
import com.jalberix.wialon.domain.interactor.feedbackinfo.GetFeedbackInfo;
import com.jalberix.wialon.domain.interactor.geofence.CanCrudGeoFences;
import com.jalberix.wialon.domain.interactor.geofence.ChangeGeoFenceVisibility;
import com.jalberix.wialon.domain.interactor.geofence.ChangeGeoFencesGroupVisibility;
import com.jalberix.wialon.domain.interactor.geofence.CopyGeoFence;
import com.jalberix.wialon.domain.interactor.geofence.CreateGeoFence;
import com.jalberix.wialon.domain.interactor.geofence.CreateGeoFencesGroup;
import com.jalberix.wialon.domain.interactor.geofence.DeleteGeoFence;
import com.jalberix.wialon.domain.interactor.geofence.DeleteGeoFencesGroup;
import com.jalberix.wialon.domain.interactor.geofence.GetGeoFences;
import com.jalberix.wialon.domain.interactor.geofence.GetGeoFencesForResource;
import com.jalberix.wialon.domain.interactor.geofence.GetGeoFencesGroups;
import com.jalberix.wialon.domain.interactor.geofence.GetGeoFencesGroupsForResource;
import com.jalberix.wialon.domain.interactor.geofence.GetGeoFencesGroupsWithVisibility;
import com.jalberix.wialon.domain.interactor.geofence.GetGeoFencesTab;
import com.jalberix.wialon.domain.interactor.geofence.GetGeoFencesWithVisibilityState;
import com.jalberix.wialon.domain.interactor.geofence.LoadGeoFenceDetails;
import com.jalberix.wialon.domain.interactor.geofence.SetGeoFencesTab;
import com.jalberix.wialon.domain.interactor.geofence.UpdateGeoFence;
import com.jalberix.wialon.domain.interactor.geofence.UpdateGeoFenceDescription;
import com.jalberix.wialon.domain.interactor.geofence.UpdateGeoFencesGroup;
import com.jalberix.wialon.domain.interactor.geofence.UpdateGeoFencesGroupDescription;
import com.jalberix.wialon.domain.interactor.item.AddUnitsIfMonitoringListIsEmpty;
import com.jalberix.wialon.domain.interactor.item.AreNewMonitoringItemsAvailable;
import com.jalberix.wialon.domain.interactor.item.UpdateUnitProperties;
import com.jalberix.wialon.domain.interactor.localexpiration.GetLocalExpirationInfo;
import com.jalberix.wialon.domain.interactor.localexpiration.GetWialonLocalExpiredDate;
import com.jalberix.wialon.domain.interactor.location.GetLocation;
import com.jalberix.wialon.domain.interactor.location.ListenLocation;
import com.jalberix.wialon.domain.interactor.menu.GetNavigationMenuItems;
import com.jalberix.wialon.domain.interactor.menu.SetNavigationMenuItems;
import com.jalberix.wialon.domain.interactor.migration.IsMigrationNeeded;
import com.jalberix.wialon.domain.interactor.migration.MigrateSettingsIfNeeded;
import com.jalberix.wialon.domain.interactor.monitoring.GetMonitoringGroupIds;
import com.jalberix.wialon.domain.interactor.monitoring.GetMonitoringMode;
import com.jalberix.wialon.domain.interactor.monitoring.GetMonitoringTab;
import com.jalberix.wialon.domain.interactor.monitoring.GetMonitoringUnitIds;
import com.jalberix.wialon.domain.interactor.monitoring.IsHostingMonitoringMode;
import com.jalberix.wialon.domain.interactor.monitoring.SetMonitoringTab;
import com.jalberix.wialon.domain.interactor.monitoring.UpdateSessionItems;
import com.jalberix.wialon.domain.interactor.notifications.CheckPushes;
import com.jalberix.wialon.domain.interactor.notifications.CreateNotification;
import com.jalberix.wialon.domain.interactor.notifications.DeleteNotificationTemplates;
import com.jalberix.wialon.domain.interactor.notifications.EnableNotification;
import com.jalberix.wialon.domain.interactor.notifications.GetAllNotificationNames;
import com.jalberix.wialon.domain.interactor.notifications.GetNewNotificationMessages;
import com.jalberix.wialon.domain.interactor.notifications.GetNextNotificationMessages;
import com.jalberix.wialon.domain.interactor.notifications.GetNotificationsTemplates;
import com.jalberix.wialon.domain.interactor.notifications.GetUnreadNotificationNames;
import com.jalberix.wialon.domain.interactor.notifications.GetUnreadNotifications;
import com.jalberix.wialon.domain.interactor.notifications.MarkAllNotificationMessagesAsRead;
import com.jalberix.wialon.domain.interactor.notifications.MarkNotificationsRemoved;
import com.jalberix.wialon.domain.interactor.notifications.MarkNotificationsRemovedExcept;
import com.jalberix.wialon.domain.interactor.notifications.ReceiveNotification;
import com.jalberix.wialon.domain.interactor.notifications.RefreshNotificationMessages;
import com.jalberix.wialon.domain.interactor.notifications.RegisterPushes;
import com.jalberix.wialon.domain.interactor.notifications.UnregisterPushes;
import com.jalberix.wialon.domain.interactor.notifications.UpdateFcmToken;
import com.jalberix.wialon.domain.interactor.notifications.UpdateHuaweiPushToken;
import com.jalberix.wialon.domain.interactor.notifications.UpdateNotification;
import com.jalberix.wialon.domain.interactor.notifications.UpdatePushes;
import com.jalberix.wialon.domain.interactor.promo.HidePromoForIcons;
import com.jalberix.wialon.domain.interactor.promo.HidePromoForMonitoringListSwipe;
import com.jalberix.wialon.domain.interactor.promo.IsPromoForIconsRequired;
import com.jalberix.wialon.domain.interactor.promo.IsPromoForMonitoringListSwipeRequired;
import com.jalberix.wialon.domain.interactor.reports.CheckReport;
import com.jalberix.wialon.domain.interactor.reports.GenerateReport;
import com.jalberix.wialon.domain.interactor.reports.GetItemsForReports;
import com.jalberix.wialon.domain.interactor.reports.GetReport;
import com.jalberix.wialon.domain.interactor.reports.GetTemplates;
import com.jalberix.wialon.domain.interactor.reports.GetUnitsForBindings;
import com.jalberix.wialon.domain.interactor.reports.IsReportExecuting;
import com.jalberix.wialon.domain.interactor.user.ChangePassword;
import com.jalberix.wialon.domain.interactor.usermessages.GetUserMessages;
import com.jalberix.wialon.domain.interactor.usermessages.SetMessageRead;
import com.jalberix.wialon.domain.interactor.video.DeleteVideoFile;
import com.jalberix.wialon.domain.interactor.video.GetPositionForPlayback;
import com.jalberix.wialon.domain.interactor.video.GetStreamLinkFromDevice;
import com.jalberix.wialon.domain.interactor.video.GetUnitStreamsSettings;
import com.jalberix.wialon.domain.interactor.video.GetVideoFiles;
import com.jalberix.wialon.domain.interactor.video.GetVideoFilesCameraVisibilitySettings;
import com.jalberix.wialon.domain.interactor.video.ListenUnitLocation;
import com.jalberix.wialon.domain.interactor.video.LoadPlayback;
import com.jalberix.wialon.domain.interactor.video.LoadUnitLocations;
import com.jalberix.wialon.domain.interactor.video.SavePlayback;
import com.jalberix.wialon.domain.interactor.video.SaveUnitStreamsSettings;
import com.jalberix.wialon.domain.interactor.video.SaveVideoFilesVisibilitySettings;
import com.jalberix.wialon.domain.interactor.video.SearchVideoUnits;
import com.jalberix.wialon.domain.interactor.video.UpdateUnitVideoSettings;
import com.jalberix.wialon.domain.repository.AccountRepository;
import com.jalberix.wialon.domain.repository.AnalyticsRepository;
import com.jalberix.wialon.domain.repository.AppSettingsRepository;
import com.jalberix.wialon.domain.repository.BatchRepository;
import com.jalberix.wialon.domain.repository.CommandRepository;
import com.jalberix.wialon.domain.repository.EventsRepository;
import com.jalberix.wialon.domain.repository.ExpirationInfoRepository;
import com.jalberix.wialon.domain.repository.GeoFenceRepository;
import com.jalberix.wialon.domain.repository.GisRepository;
import com.jalberix.wialon.domain.repository.HistoryRepository;
import com.jalberix.wialon.domain.repository.ItemRepository;
import com.jalberix.wialon.domain.repository.ItemStateRepository;
import com.jalberix.wialon.domain.repository.LocationRepository;
import com.jalberix.wialon.domain.repository.MigrationRepository;
import com.jalberix.wialon.domain.repository.NotificationRepository;
import com.jalberix.wialon.domain.repository.ReportsRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;
import com.jalberix.wialon.domain.repository.SettingsRepository;
import com.jalberix.wialon.domain.repository.UserMessagesRepository;
import com.jalberix.wialon.domain.repository.UserRepository;
import com.jalberix.wialon.domain.repository.VideoRepository;
import com.jalberix.wialon.domain.repository.WhatsNewRepository;
import com.jalberix.wialon.initializer.AnalyticsInitializer;
import com.jalberix.wialon.initializer.AppInitializer;
import com.jalberix.wialon.initializer.BuildPropertiesInitializer;
import com.jalberix.wialon.initializer.FeaturesInitializer;
import com.jalberix.wialon.initializer.Initializer;
import com.jalberix.wialon.local.di.LocalCreator;
import com.jalberix.wialon.presentation.AppNavigator;
import com.jalberix.wialon.presentation.LocalExpirationAlertController;
import com.jalberix.wialon.presentation.LocalExpirationAlertController_MembersInjector;
import com.jalberix.wialon.presentation.MainActivity;
import com.jalberix.wialon.presentation.MainPresenter;
import com.jalberix.wialon.presentation.commands.CommandPresenter;
import com.jalberix.wialon.presentation.commands.CommandsListPresenter;
import com.jalberix.wialon.presentation.dashboard.DashboardPresenter;
import com.jalberix.wialon.presentation.dashboard.geofences.DashboardGeoFencesPresenter;
import com.jalberix.wialon.presentation.dashboard.geofences.units.GeoFencesUnitsPresenter;
import com.jalberix.wialon.presentation.dashboard.motionstate.units.MotionStateUnitsPresenter;
import com.jalberix.wialon.presentation.geofences.GeoFencesContentPresenter;
import com.jalberix.wialon.presentation.geofences.geofencedetails.EditDescriptionPresenter;
import com.jalberix.wialon.presentation.geofences.geofencedetails.GeoFenceDetailsPresenter;
import com.jalberix.wialon.presentation.geofences.geofences.GeoFencesListAdapter;
import com.jalberix.wialon.presentation.geofences.geofences.GeoFencesListAdapter_MembersInjector;
import com.jalberix.wialon.presentation.geofences.geofences.GeoFencesPresenter;
import com.jalberix.wialon.presentation.geofences.geofencesgroups.GeoFencesGroupDetailsPresenter;
import com.jalberix.wialon.presentation.geofences.geofencesgroups.GeoFencesGroupsPresenter;
import com.jalberix.wialon.presentation.geofences.geofencesgroups.GeofenceViewHolder;
import com.jalberix.wialon.presentation.geofences.geofencesgroups.GeofenceViewHolder_MembersInjector;
import com.jalberix.wialon.presentation.login.CommonLoginPresenter;
import com.jalberix.wialon.presentation.login.SingleLoginController;
import com.jalberix.wialon.presentation.login.SingleLoginPresenter;
import com.jalberix.wialon.presentation.login.SplashPresenter;
import com.jalberix.wialon.presentation.login.account.AccountsListPresenter;
import com.jalberix.wialon.presentation.main.MainContentPresenter;
import com.jalberix.wialon.presentation.main.ShareLocationPresenter;
import com.jalberix.wialon.presentation.main.groups.GroupsPresenter;
import com.jalberix.wialon.presentation.main.groups.ItemViewHolder;
import com.jalberix.wialon.presentation.main.groups.ItemViewHolder_MembersInjector;
import com.jalberix.wialon.presentation.main.units.UnitPresenter;
import com.jalberix.wialon.presentation.main.units.UnitsListAdapter;
import com.jalberix.wialon.presentation.main.units.UnitsListAdapter_MembersInjector;
import com.jalberix.wialon.presentation.main.units.UnitsListPresenter;
import com.jalberix.wialon.presentation.main.units.history.UnitHistoryPresenter;
import com.jalberix.wialon.presentation.main.units.info.UnitInfoPresenter;
import com.jalberix.wialon.presentation.main.units.unitedit.UnitEditController;
import com.jalberix.wialon.presentation.main.units.unitedit.UnitEditController_MembersInjector;
import com.jalberix.wialon.presentation.main.units.unitedit.UnitEditViewModel;
import com.jalberix.wialon.presentation.main.visibility.ContentVisibilityController;
import com.jalberix.wialon.presentation.main.visibility.ContentVisibilityController_MembersInjector;
import com.jalberix.wialon.presentation.main.visibility.ContentVisibilityViewModel;
import com.jalberix.wialon.presentation.map.MapPresenter;
import com.jalberix.wialon.presentation.map.base.BaseMapPresenter;
import com.jalberix.wialon.presentation.map.base.unittrace.UnitTraceViewModel;
import com.jalberix.wialon.presentation.notifications.NotificationPresenter;
import com.jalberix.wialon.presentation.notifications.details.NotificationDetailsPresenter;
import com.jalberix.wialon.presentation.notifications.detailsmap.NotificationDetailsMapPresenter;
import com.jalberix.wialon.presentation.notifications.flow.NotificationFlowController;
import com.jalberix.wialon.presentation.notifications.flow.type.alarm.AlarmNotificationViewModel;
import com.jalberix.wialon.presentation.notifications.flow.type.geofence.GeoFenceNotificationViewModel;
import com.jalberix.wialon.presentation.notifications.flow.type.geofence.geofenceselection.GeoFenceSelectionViewModel;
import com.jalberix.wialon.presentation.notifications.flow.type.paraminmessage.ParamInMessageNotificationViewModel;
import com.jalberix.wialon.presentation.notifications.flow.type.paraminmessage.paraminmessageselection.ParamInMessageSelectionViewModel;
import com.jalberix.wialon.presentation.notifications.flow.type.speed.SpeedNotificationViewModel;
import com.jalberix.wialon.presentation.notifications.flow.unitselection.UnitGroupListViewModel;
import com.jalberix.wialon.presentation.notifications.flow.unitselection.UnitListViewModel;
import com.jalberix.wialon.presentation.notifications.history.NotificationHistoryPresenter;
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplatePresenter;
import com.jalberix.wialon.presentation.reports.ItemsPresenter;
import com.jalberix.wialon.presentation.reports.ReportViewerPresenter;
import com.jalberix.wialon.presentation.reports.ReportsPresenter;
import com.jalberix.wialon.presentation.reports.TemplatesPresenter;
import com.jalberix.wialon.presentation.root.RootPresenter;
import com.jalberix.wialon.presentation.settings.SettingsPresenter;
import com.jalberix.wialon.presentation.settings.activescreensettings.ActiveScreenSettingsPresenter;
import com.jalberix.wialon.presentation.settings.infomessages.InfoMessagesPresenter;
import com.jalberix.wialon.presentation.settings.infomessages.infomessagedetails.InfoMessageDetailsPresenter;
import com.jalberix.wialon.presentation.settings.infosections.InfoSectionController;
import com.jalberix.wialon.presentation.settings.infosections.InfoSectionController_MembersInjector;
import com.jalberix.wialon.presentation.settings.infosections.InfoSectionsViewModel;
import com.jalberix.wialon.presentation.settings.logout.LogoutPresenter;
import com.jalberix.wialon.presentation.settings.mapsettings.MapSettingsController;
import com.jalberix.wialon.presentation.settings.mapsettings.MapSettingsController_MembersInjector;
import com.jalberix.wialon.presentation.settings.mapsettings.MapSettingsViewModel;
import com.jalberix.wialon.presentation.settings.navigationmenu.NavigationMenuSortPresenter;
import com.jalberix.wialon.presentation.settings.passwordchange.PasswordChangeController;
import com.jalberix.wialon.presentation.settings.passwordchange.PasswordChangeController_MembersInjector;
import com.jalberix.wialon.presentation.settings.passwordchange.PasswordChangeViewModel;
import com.jalberix.wialon.presentation.support.navichooser.NavigationAppsChooserFragment;
import com.jalberix.wialon.presentation.support.navichooser.NavigationAppsChooserFragment_MembersInjector;
import com.jalberix.wialon.presentation.support.views.AddressTextView;
import com.jalberix.wialon.presentation.support.views.AddressTextViewPresenter;
import com.jalberix.wialon.presentation.support.views.AddressTextView_MembersInjector;
import com.jalberix.wialon.presentation.support.views.streaming.StreamingView;
import com.jalberix.wialon.presentation.support.views.streaming.StreamingViewFullScreen;
import com.jalberix.wialon.presentation.support.views.streaming.StreamingViewFullScreen_MembersInjector;
import com.jalberix.wialon.presentation.support.views.streaming.StreamingView_MembersInjector;
import com.jalberix.wialon.presentation.support.views.videofiles.VideoFilesView;
import com.jalberix.wialon.presentation.video.VideoListPresenter;
import com.jalberix.wialon.presentation.video.settings.VideoSettingsPresenter;
import com.jalberix.wialon.presentation.video.unitvideo.UnitVideoPresenter;
import com.jalberix.wialon.presentation.video.unitvideo.files.VideoFilesFullScreenPresenter;
import com.jalberix.wialon.presentation.video.unitvideo.files.VideoFilesPresenter;
import com.jalberix.wialon.presentation.video.unitvideo.files.VideoFilesPreviewPresenter;
import com.jalberix.wialon.presentation.video.unitvideo.files.delete.DeleteVideoFilesPresenter;
import com.jalberix.wialon.presentation.video.unitvideo.livestream.LiveStreamPresenter;
import com.jalberix.wialon.presentation.video.unitvideo.livestream.StreamingFullScreenPresenter;
import com.jalberix.wialon.presentation.video.unitvideo.playback.PlaybackFullScreenController;
import com.jalberix.wialon.presentation.video.unitvideo.playback.PlaybackFullScreenController_MembersInjector;
import com.jalberix.wialon.presentation.video.unitvideo.playback.PlaybackFullScreenPresenter;
import com.jalberix.wialon.presentation.video.unitvideo.playback.PlaybackPresenter;
import com.jalberix.wialon.presentation.video.unitvideo.playback.PlaybackViewFullScreen;
import com.jalberix.wialon.presentation.video.unitvideo.playback.PlaybackViewFullScreen_MembersInjector;
import com.jalberix.wialon.presentation.whatsnew.WhatsNewPresenter;
import com.jalberix.wialon.pushes.FPushPresenter;
import com.jalberix.wialon.pushes.FirebasePushService;
import com.jalberix.wialon.pushes.FirebasePushService_MembersInjector;
import com.jalberix.wialon.pushes.HPushPresenter;
import com.jalberix.wialon.pushes.HandleNotification;
import com.jalberix.wialon.pushes.HuaweiPushService;
import com.jalberix.wialon.pushes.HuaweiPushService_MembersInjector;
import com.jalberix.wialon.remote.di.RemoteCreator;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Set;

import javax.inject.Provider;

/**
 * Exposes only the static builder() entry point. The private constructor stops anyone from
 * creating an instance, and all graph state lives in the nested AppComponentImpl that the builder
 * returns.
 */
public final class DaggerAppComponent {
  private DaggerAppComponent() {}

  /**
   * Returns a new Builder on every call, so each build yields an independent graph. Two built
   * components would each cache their own repositories and data sources and would never hand each
   * other's instances to their presenters.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Root component. Each Provider field wraps a module factory in Dagger's DoubleCheck, which
   * builds the object on the first get(), returns that same instance on every later get(), and
   * locks so that concurrent first calls still produce one instance. Child components read these
   * fields directly, which is how one repository instance ends up shared by screens, push services
   * and views.
   */
  private static final class AppComponentImpl implements AppComponent {
    /**
     * Reference to this same object, handed to every child builder so each child can reach the
     * root's provider fields.
     */
    private final AppComponentImpl appComponentImpl = this;

    /**
     * Assigned near the end of initialize because no other provider depends on it. Within this
     * file only the alarm, geofence, param-in-message and speed notification view models read it.
     */
    private Provider<Application> providesApplicationProvider;

    /**
     * Application context. It sits at the bottom of the local-storage chain (context, then
     * LocalCreator, then each local source). It is also given straight to the analytics, auth and
     * settings repositories and to HandleNotification, the map settings view model and the root
     * and settings presenters.
     */
    private Provider<Context> provideContextProvider;

    /**
     * Local session store. Most repository factories in initialize take it, so it is the first
     * provider assigned there.
     */
    private Provider<SessionLocal> provideSessionLocalProvider;

    private Provider<AppSettingsLocal> provideappSettingsLocalProvider;

    /**
     * Single LocalCreator shared by every local data-source factory in initialize, including the
     * location provider. Because it is cached, all local sources are made by one creator object.
     */
    private Provider<LocalCreator> provideLocalCreatorProvider;

    /**
     * Cached analytics repository. The batch and item state repositories take it in initialize,
     * getAnalyticsRepository returns it, and the analytics use cases in every child component wrap
     * it.
     */
    private Provider<AnalyticsRepository> provideAnalyticsRepositoryProvider;

    /**
     * Single RemoteCreator shared by every remote data-source factory. It is assigned inside the
     * GIS remote statement rather than in a statement of its own.
     */
    private Provider<RemoteCreator> provideRemoteCreatorProvider;

    /**
     * Local GIS source built by the address cache factory. The same instance goes into both the
     * GIS repository and the auth repository.
     */
    private Provider<GisLocal> provideAddressCacheProvider;

    private Provider<GisRemote> provideGisRemoteProvider;

    /**
     * One cached EventFactory feeds both the observable and the subscriber providers, so both
     * sides of the event pair are built from the same factory object.
     */
    private Provider<EventFactory> provideEventFactoryProvider;

    /**
     * Event observable taken by most repositories and by a few presenters and view models. Because
     * it is cached, all of them receive the same object.
     */
    private Provider<EventObservable> provideEventObservableProvider;

    private Provider<GisRepository> provideGisRepositoryProvider;

    private Provider<GeoFenceLocal> provideGeoFencesCacheProvider;

    private Provider<GeoFenceRemote> provideGeoFenceRemoteProvider;

    private Provider<GeoFenceRepository> provideGeoFenceRepositoryProvider;

    private Provider<ItemLocal> provideItemLocalProvider;

    private Provider<ItemRemote> provideItemRemoteProvider;

    private Provider<ItemRepository> provideItemRepositoryProvider;

    private Provider<SessionRemote> provideSessionRemoteProvider;

    private Provider<ReportsLocal> provideReportsLocalProvider;

    /**
     * Typed SessionRepository although the field and factory names say auth. Many use cases in the
     * child components read it, and several presenters also take it directly.
     */
    private Provider<SessionRepository> provideAuthRepositoryProvider;

    /**
     * Built from the same EventFactory as the observable. Repositories take the observable,
     * presenters mostly take this subscriber, and MainPresenter takes both.
     */
    private Provider<EventSubscriber> provideEventSubscriberProvider;

    private Provider<VideoRemote> provideVideoRemoteProvider;

    private Provider<VideoRepository> videoRepositoryProvider;

    private Provider<AppSettingsRepository> provideAppSettingsRepositoryProvider;

    private Provider<BatchRemote> provideBatchRemoteProvider;

    private Provider<SettingsRepository> provideSettingsRepositoryProvider;

    private Provider<UserRemote> provideUserRemoteProvider;

    private Provider<UserRepository> provideUserRepositoryProvider;

    private Provider<UserMessagesLocal> provideUserMessagesLocalProvider;

    private Provider<NotificationRemote> provideNotificationRemoteProvider;

    private Provider<BatchRepository> provideBatchRepositoryProvider;

    /**
     * Assigned inline as the first argument of the item state factory. No other statement in
     * initialize reads it.
     */
    private Provider<PeriodicWorker> providePeriodicWorkerProvider;

    /**
     * Item state repository, fed by the periodic worker plus session, item, batch, geofence and
     * analytics sources. ListenEvents, UpdateContentVisibility and UpdateMonitoringGroups read it.
     */
    private Provider<ItemStateRepository> provideItemStateProvider;

    private Provider<NotificationLocal> provideNotificationLocalProvider;

    private Provider<NotificationRepository> provideNotificationRepositoryProvider;

    private Provider<WhatsNewLocal> provideWhatsNewLocalProvider;

    private Provider<WhatsNewRepository> whatsNewRepositoryProvider;

    private Provider<ExpirationLocal> provideExpirationLocalProvider;

    private Provider<ExpirationRemote> provideExpirationMessageRemoteProvider;

    private Provider<ExpirationInfoRepository> provideExpirationMessageRepositoryProvider;

    private Provider<UserMessagesRepository> provideUserMessageseRepositoryProvider;

    private Provider<MigrationLocal> provideMigrationLocalProvider;

    private Provider<MigrationRepository> provideMigrationRepositoryProvider;

    private Provider<CommandRemote> provideCommandsRemoteProvider;

    private Provider<CommandLocal> provideCommandLocalProvider;

    private Provider<CommandRepository> provideCommandRepositoryProvider;

    private Provider<ReportsRemote> provideReportsRemoteProvider;

    private Provider<ReportsRepository> provideReportsRepositoryProvider;

    /**
     * Location source made by the LocalCreator rather than by the remote creator. The location
     * repository is its only consumer in initialize.
     */
    private Provider<LocationProvider> provideLocationProvider;

    private Provider<LocationRepository> provideLocationRepositoryProvider;

    private Provider<EventsRemote> provideEventsRemoteProvider;

    private Provider<HistoryRemote> provideHistoryRemoteProvider;

    private Provider<HistoryRepository> provideHistoryRepositoryProvider;

    private Provider<EventsRepository> provideEventsRepositoryProvider;

    /**
     * Creates a new AnalyticsInitializer on each call. Its repository comes from the cached
     * provider, so repeated calls still share one AnalyticsRepository.
     */
    private AnalyticsInitializer analyticsInitializer() {
      return new AnalyticsInitializer(provideAnalyticsRepositoryProvider.get());
    }

    /**
     * Gathers the start-up initializers into a Guava ImmutableSet, which iterates in insertion
     * order: analytics, then features, then build properties. Each call builds a new set and new
     * initializer objects. The features and build-properties initializers take no dependencies.
     */
    private Set<Initializer> setOfInitializer() {
      return ImmutableSet.<Initializer>of(
          analyticsInitializer(), new FeaturesInitializer(), new BuildPropertiesInitializer());
    }

    /**
     * Wires every provider field once, in dependency order. Java evaluates each create argument
     * when its statement runs, so a factory receives whatever the field holds at that moment.
     * Moving a statement above the one that assigns a field it passes would give that factory
     * null. No repository or data source is built here, because DoubleCheck defers each factory
     * until the first get().
     */
    private void initialize(
        final AppModule appModuleParam,
        final EventFactoryModule eventFactoryModuleParam,
        final RepositoriesModule repositoriesModuleParam,
        final DataSourceModule dataSourceModuleParam) {
      // Three assignments nest in one expression: the context provider is set first, then the
      // LocalCreator provider that wraps it, then the session-local provider that wraps that. For
      // example, the first get() on the session-local provider asks the LocalCreator provider,
      // which in turn asks the context provider. All three results are then cached, so a second
      // get() returns at once without touching AppModule again.
      this.provideSessionLocalProvider =
          DoubleCheck.provider(
              DataSourceModule_ProvideSessionLocalFactory.create(
                  dataSourceModuleParam,
                  this.provideLocalCreatorProvider = DoubleCheck.provider(
                      DataSourceModule_ProvideLocalCreatorFactory.create(
                          dataSourceModuleParam,
                          this.provideContextProvider = DoubleCheck.provider(
                              AppModule_ProvideContextFactory.create(appModuleParam))))));
      // Reads the LocalCreator field that was assigned as a side effect of the previous statement,
      // so it must stay after that statement.
      this.provideappSettingsLocalProvider =
          DoubleCheck.provider(
              DataSourceModule_ProvideappSettingsLocalFactory.create(
                  dataSourceModuleParam, provideLocalCreatorProvider));
      // Needs context, session local and app-settings local, so it follows both local providers.
      // The batch and item state repositories later take this provider as an input, which keeps it
      // above them too.
      this.provideAnalyticsRepositoryProvider =
          DoubleCheck.provider(
              RepositoriesModule_ProvideAnalyticsRepositoryFactory.create(
                  repositoriesModuleParam,
                  provideContextProvider,
                  provideSessionLocalProvider,
                  provideappSettingsLocalProvider));
      // Shares the LocalCreator with the other local sources. It is later passed to both the GIS
      // and the auth repositories.
      this.provideAddressCacheProvider =
          DoubleCheck.provider(
              DataSourceModule_ProvideAddressCacheFactory.create(
                  dataSourceModuleParam, provideLocalCreatorProvider));
      // Sets the RemoteCreator provider inline as this factory's argument. Every later remote
      // factory reads that field, so this statement has to precede all of them.
      this.provideGisRemoteProvider =
          DoubleCheck.provider(
              DataSourceModule_ProvideGisRemoteFactory.create(
                  dataSourceModuleParam,
                  this.provideRemoteCreatorProvider = DoubleCheck.provider(
                      DataSourceModule_ProvideRemoteCreatorFactory.create(
                          dataSourceModuleParam))));
      // Sets the EventFactory provider inline. The subscriber provider assigned further down reads
      // that same field, so both sides come from one cached EventFactory.
      this.provideEventObservableProvider =
          DoubleCheck.provider(
              EventFactoryModule_ProvideEventObservableFactory.create(
                  eventFactoryModuleParam,
                  this.provideEventFactoryProvider = DoubleCheck.provider(
                      EventFactoryModule_ProvideEventFactoryFactory.create(
                          eventFactoryModuleParam))));
      // Joins the local GIS store and the GIS remote with the session store and the event
      // observable. All four fields are already assigned by this point.
      this.provideGisRepositoryProvider =
          DoubleCheck.provider(
              RepositoriesModule_ProvideGisRepositoryFactory.create(
                  repositoriesModuleParam,
                  provideAddressCacheProvider,
                  provideGisRemoteProvider,
                  provideSessionLocalProvider,
                  provideEventObservableProvider));
      // Local geofence cache. Besides the geofence repository, it goes into the auth, batch and
      // item state repositories, which all receive the same instance.
      this.provideGeoFencesCacheProvider =
          DoubleCheck.provider(
              DataSourceModule_ProvideGeoFencesCacheFactory.create(
                  dataSourceModuleParam, provideLocalCreatorProvider));
      // Geofence remote. It is also passed to the auth, item state and reports repositories, which
      // receive the same cached instance.
      this.provideGeoFenceRemoteProvider =
          DoubleCheck.provider(
              DataSourceModule_ProvideGeoFenceRemoteFactory.create(
                  dataSourceModuleParam, provideRemoteCreatorProvider));
      // Geofence repository over the cache and remote assigned just above, plus the session store
      // and the event observable.
      this.provideGeoFenceRepositoryProvider =
          DoubleCheck.provider(
              RepositoriesModule_ProvideGeoFenceRepositoryFactory.create(
                  repositoriesModuleParam,
                  provideSessionLocalProvider,
                  provideEventObservableProvider,
                  provideGeoFenceRemoteProvider,
                  provideGeoFencesCacheProvider));
      // Local item store. The item, auth, batch, item state, history and events repositories all
      // take it.
      this.provideItemLocalProvider =
          DoubleCheck.provider(
              DataSourceModule_ProvideItemLocalFactory.create(
                  dataSourceModuleParam, provideLocalCreatorProvider));
      // Item remote. The item, auth, batch, item state, notification, reports and events
      // repositories all take it.
      this.provideItemRemoteProvider =
          DoubleCheck.provider(
              DataSourceModule_ProvideItemRemoteFactory.create(
                  dataSourceModuleParam, provideRemoteCreatorProvider));
      // Item repository over the item stores, the session store and the event observable. A large
      // part of the activity component's use cases read it.
      this.provideItemRepositoryProvider =
          DoubleCheck.provider(
              RepositoriesModule_ProvideItemRepositoryFactory.create(
                  repositoriesModuleParam,
                  provideItemLocalProvider,
                  provideItemRemoteProvider,
                  provideSessionLocalProvider,
                  provideEventObservableProvider));
      // Session remote. It is used by the auth, batch and item state repositories, not by a
      // repository of its own.
      this.provideSessionRemoteProvider =
          DoubleCheck.provider(
              DataSourceModule_ProvideSessionRemoteFactory.create(
                  dataSourceModuleParam, provideRemoteCreatorProvider));
      // Local reports store, assigned here because the auth repository in the next statement needs
      // it. The reports repository reuses the same instance later.
      this.provideReportsLocalProvider =
          DoubleCheck.provider(
              DataSourceModule_ProvideReportsLocalFactory.create(
                  dataSourceModuleParam, provideLocalCreatorProvider));
      // The auth repository takes eleven inputs: session local and remote, item remote and local,
      // app-settings local, the GIS local store, the geofence cache, reports local, the event
      // observable, the geofence remote and the context. Each of these fields has to be assigned
      // before this statement.
      this.provideAuthRepositoryProvider =
          DoubleCheck.provider(
              RepositoriesModule_ProvideAuthRepositoryFactory.create(
                  repositoriesModuleParam,
                  provideSessionLocalProvider,
                  provideSessionRemoteProvider,
                  provideItemRemoteProvider,
                  provideItemLocalProvider,
                  provideappSettingsLocalProvider,
                  provideAddressCacheProvider,
                  provideGeoFencesCacheProvider,
                  provideReportsLocalProvider,
                  provideEventObservableProvider,
                  provideGeoFenceRemoteProvider,
                  provideContextProvider));
      // Reads the EventFactory field set inside the event observable statement and has no other
      // inputs.
      this.provideEventSubscriberProvider =
          DoubleCheck.provider(
              EventFactoryModule_ProvideEventSubscriberFactory.create(
                  eventFactoryModuleParam, provideEventFactoryProvider));
      this.provideVideoRemoteProvider =
          DoubleCheck.provider(
              DataSourceModule_ProvideVideoRemoteFactory.create(
                  dataSourceModuleParam, provideRemoteCreatorProvider));
      // Video repository takes only the video remote. The stream-link, file, delete and
      // playback-save use cases pair it with the auth repository.
      this.videoRepositoryProvider =
          DoubleCheck.provider(
              RepositoriesModule_VideoRepositoryFactory.create(
                  repositoriesModuleParam, provideVideoRemoteProvider));
      // App-settings repository wraps only the app-settings local store. Rate and survey prompts,
      // push tokens, first-start and update-dialog use cases read it.
      this.provideAppSettingsRepositoryProvider =
          DoubleCheck.provider(
              RepositoriesModule_ProvideAppSettingsRepositoryFactory.create(
                  repositoriesModuleParam, provideappSettingsLocalProvider));
      // Batch remote, placed before the settings repository because that repository takes it.
      this.provideBatchRemoteProvider =
          DoubleCheck.provider(
              DataSourceModule_ProvideBatchRemoteFactory.create(
                  dataSourceModuleParam, provideRemoteCreatorProvider));
      // Settings repository combines the context, the session and app-settings local stores, the
      // event observable and the batch remote assigned just above.
      this.provideSettingsRepositoryProvider =
          DoubleCheck.provider(
              RepositoriesModule_ProvideSettingsRepositoryFactory.create(
                  repositoriesModuleParam,
                  provideContextProvider,
                  provideSessionLocalProvider,
                  provideappSettingsLocalProvider,
                  provideEventObservableProvider,
                  provideBatchRemoteProvider));
      this.provideUserRemoteProvider =
          DoubleCheck.provider(
              DataSourceModule_ProvideUserRemoteFactory.create(
                  dataSourceModuleParam, provideRemoteCreatorProvider));
      // User repository pairs the session store with the user remote. In this file only
      // ChangePassword reads it.
      this.provideUserRepositoryProvider =
          DoubleCheck.provider(
              RepositoriesModule_ProvideUserRepositoryFactory.create(
                  repositoriesModuleParam,
                  provideSessionLocalProvider,
                  provideUserRemoteProvider));
      // Local user messages store, used by the batch, item state and user messages repositories.
      this.provideUserMessagesLocalProvider =
          DoubleCheck.provider(
              DataSourceModule_ProvideUserMessagesLocalFactory.create(
                  dataSourceModuleParam, provideLocalCreatorProvider));
      // Notification remote, placed before the batch repository because batch takes it. The
      // notification repository takes it later as well.
      this.provideNotificationRemoteProvider =
          DoubleCheck.provider(
              DataSourceModule_ProvideNotificationRemoteFactory.create(
                  dataSourceModuleParam, provideRemoteCreatorProvider));
      // Batch repository takes eleven inputs, including the analytics repository. All of them are
      // assigned above this statement.
      this.provideBatchRepositoryProvider =
          DoubleCheck.provider(
              RepositoriesModule_ProvideBatchRepositoryFactory.create(
                  repositoriesModuleParam,
                  provideBatchRemoteProvider,
                  provideItemLocalProvider,
                  provideItemRemoteProvider,
                  provideSessionLocalProvider,
                  provideappSettingsLocalProvider,
                  provideSessionRemoteProvider,
                  provideUserMessagesLocalProvider,
                  provideNotificationRemoteProvider,
                  provideGeoFencesCacheProvider,
                  provideEventObservableProvider,
                  provideAnalyticsRepositoryProvider));
      // Sets the periodic worker provider inline as the first argument, then passes eleven more
      // providers, all assigned above. The item state repository is the only consumer of the
      // worker in this file.
      this.provideItemStateProvider =
          DoubleCheck.provider(
              RepositoriesModule_ProvideItemStateFactory.create(
                  repositoriesModuleParam,
                  this.providePeriodicWorkerProvider = DoubleCheck.provider(
                      RepositoriesModule_ProvidePeriodicWorkerFactory.create(
                          repositoriesModuleParam)),
                  provideSessionLocalProvider,
                  provideUserMessagesLocalProvider,
                  provideSessionRemoteProvider,
                  provideappSettingsLocalProvider,
                  provideItemLocalProvider,
                  provideItemRemoteProvider,
                  provideBatchRemoteProvider,
                  provideEventObservableProvider,
                  provideGeoFencesCacheProvider,
                  provideGeoFenceRemoteProvider,
                  provideAnalyticsRepositoryProvider));
      // Depends only on AppModule, so its position in initialize is free. It just has to run
      // before anything calls the notification view model getters.
      this.providesApplicationProvider =
          DoubleCheck.provider(AppModule_ProvidesApplicationFactory.create(appModuleParam));
      // Local notification store, shared by the notification and migration repositories.
      this.provideNotificationLocalProvider =
          DoubleCheck.provider(
              DataSourceModule_ProvideNotificationLocalFactory.create(
                  dataSourceModuleParam, provideLocalCreatorProvider));
      // Notification repository over the notification remote and local stores, the item remote,
      // the session and app-settings local stores and the event observable. Push, template,
      // message and read-state use cases read it.
      this.provideNotificationRepositoryProvider =
          DoubleCheck.provider(
              RepositoriesModule_ProvideNotificationRepositoryFactory.create(
                  repositoriesModuleParam,
                  provideNotificationRemoteProvider,
                  provideItemRemoteProvider,
                  provideSessionLocalProvider,
                  provideappSettingsLocalProvider,
                  provideNotificationLocalProvider,
                  provideEventObservableProvider));
      this.provideWhatsNewLocalProvider =
          DoubleCheck.provider(
              DataSourceModule_ProvideWhatsNewLocalFactory.create(
                  dataSourceModuleParam, provideLocalCreatorProvider));
      // What's-new repository depends only on its local store. CheckWhatsNew pairs it with the
      // app-settings repository.
      this.whatsNewRepositoryProvider =
          DoubleCheck.provider(
              RepositoriesModule_WhatsNewRepositoryFactory.create(
                  repositoriesModuleParam, provideWhatsNewLocalProvider));
      this.provideExpirationLocalProvider =
          DoubleCheck.provider(
              DataSourceModule_ProvideExpirationLocalFactory.create(
                  dataSourceModuleParam, provideLocalCreatorProvider));
      this.provideExpirationMessageRemoteProvider =
          DoubleCheck.provider(
              DataSourceModule_ProvideExpirationMessageRemoteFactory.create(
                  dataSourceModuleParam, provideRemoteCreatorProvider));
      // Expiration repository combines the session and app-settings local stores with the
      // expiration local and remote sources and the event observable. CheckAccountExpiration is
      // the only use case in this file that reads it.
      this.provideExpirationMessageRepositoryProvider =
          DoubleCheck.provider(
              RepositoriesModule_ProvideExpirationMessageRepositoryFactory.create(
                  repositoriesModuleParam,
                  provideSessionLocalProvider,
                  provideappSettingsLocalProvider,
                  provideExpirationLocalProvider,
                  provideExpirationMessageRemoteProvider,
                  provideEventObservableProvider));
      // User messages repository over the local messages store and the event observable. The
      // message listing and read-marking use cases pair it with the auth repository.
      this.provideUserMessageseRepositoryProvider =
          DoubleCheck.provider(
              RepositoriesModule_ProvideUserMessageseRepositoryFactory.create(
                  repositoriesModuleParam,
                  provideUserMessagesLocalProvider,
                  provideEventObservableProvider));
      this.provideMigrationLocalProvider =
          DoubleCheck.provider(
              DataSourceModule_ProvideMigrationLocalFactory.create(
                  dataSourceModuleParam, provideLocalCreatorProvider));
      // Reads the migration local store and the notification local store assigned earlier, so it
      // must stay below the notification local statement.
      this.provideMigrationRepositoryProvider =
          DoubleCheck.provider(
              RepositoriesModule_ProvideMigrationRepositoryFactory.create(
                  repositoriesModuleParam,
                  provideMigrationLocalProvider,
                  provideNotificationLocalProvider));
      this.provideCommandsRemoteProvider =
          DoubleCheck.provider(
              DataSourceModule_ProvideCommandsRemoteFactory.create(
                  dataSourceModuleParam, provideRemoteCreatorProvider));
      this.provideCommandLocalProvider =
          DoubleCheck.provider(
              DataSourceModule_ProvideCommandLocalFactory.create(
                  dataSourceModuleParam, provideLocalCreatorProvider));
      // Command repository over the command remote and local stores plus the session store. Unit
      // state, dashboard, command, video search and playback use cases read it.
      this.provideCommandRepositoryProvider =
          DoubleCheck.provider(
              RepositoriesModule_ProvideCommandRepositoryFactory.create(
                  repositoriesModuleParam,
                  provideCommandsRemoteProvider,
                  provideCommandLocalProvider,
                  provideSessionLocalProvider));
      this.provideReportsRemoteProvider =
          DoubleCheck.provider(
              DataSourceModule_ProvideReportsRemoteFactory.create(
                  dataSourceModuleParam, provideRemoteCreatorProvider));
      // Reports repository takes reports remote and local, the session store, the geofence remote,
      // the batch remote, the item remote and the event observable. It reuses the reports local
      // instance the auth repository already received.
      this.provideReportsRepositoryProvider =
          DoubleCheck.provider(
              RepositoriesModule_ProvideReportsRepositoryFactory.create(
                  repositoriesModuleParam,
                  provideReportsRemoteProvider,
                  provideReportsLocalProvider,
                  provideSessionLocalProvider,
                  provideGeoFenceRemoteProvider,
                  provideBatchRemoteProvider,
                  provideItemRemoteProvider,
                  provideEventObservableProvider));
      this.provideLocationProvider =
          DoubleCheck.provider(
              DataSourceModule_ProvideLocationProviderFactory.create(
                  dataSourceModuleParam, provideLocalCreatorProvider));
      // Location repository over the location source and the event observable. ListenLocation and
      // GetLocation read it.
      this.provideLocationRepositoryProvider =
          DoubleCheck.provider(
              RepositoriesModule_ProvideLocationRepositoryFactory.create(
                  repositoriesModuleParam, provideLocationProvider, provideEventObservableProvider));
      // Events remote shared as one cached instance by the history and events repositories below.
      this.provideEventsRemoteProvider =
          DoubleCheck.provider(
              DataSourceModule_ProvideEventsRemoteFactory.create(
                  dataSourceModuleParam, provideRemoteCreatorProvider));
      this.provideHistoryRemoteProvider =
          DoubleCheck.provider(
              DataSourceModule_ProvideHistoryRemoteFactory.create(
                  dataSourceModuleParam, provideRemoteCreatorProvider));
      // History repository over the events and history remotes, the item local store and the
      // session and app-settings local stores. LoadHistoryEvents reads it.
      this.provideHistoryRepositoryProvider =
          DoubleCheck.provider(
              RepositoriesModule_ProvideHistoryRepositoryFactory.create(
                  repositoriesModuleParam,
                  provideEventsRemoteProvider,
                  provideHistoryRemoteProvider,
                  provideItemLocalProvider,
                  provideSessionLocalProvider,
                  provideappSettingsLocalProvider));
      // Last assignment in initialize. LoadTrack, UpdateSensorsInfo and UnitInfoInitialization
      // read this events repository.
      this.provideEventsRepositoryProvider =
          DoubleCheck.provider(
              RepositoriesModule_ProvideEventsRepositoryFactory.create(
                  repositoriesModuleParam,
                  provideEventsRemoteProvider,
                  provideBatchRemoteProvider,
                  provideItemRemoteProvider,
                  provideItemLocalProvider,
                  provideSessionLocalProvider));
    }

    /**
     * The first call triggers the chain the analytics factory needs (context, LocalCreator,
     * session and app-settings local stores). Later calls return the cached repository without
     * rebuilding anything.
     */
    @Override
    public AnalyticsRepository getAnalyticsRepository() {
      return provideAnalyticsRepositoryProvider.get();
    }

    /**
     * Returns a new builder on each call, so each activity component built from it is separate.
     * All of them still share this root's cached providers.
     */
    @Override
    public ActivityComponent.Builder createActivityComponent() {
      return new ActivityComponentBuilder(appComponentImpl);
    }

    /**
     * The service builder needs no modules, so build() can be called on it directly.
     */
    @Override
    public ServiceComponent.Builder createServiceComponent() {
      return new ServiceComponentBuilder(appComponentImpl);
    }

    /**
     * The view builder likewise needs no modules, and each call returns a separate builder.
     */
    @Override
    public ViewComponent.Builder createViewComponent() {
      return new ViewComponentBuilder(appComponentImpl);
    }

    /**
     * Each call returns a new AppInitializer over a freshly built set of initializers, though the
     * analytics repository inside it stays the cached one.
     */
    @Override
    public AppInitializer appInitializer() {
      return new AppInitializer(setOfInitializer());
    }

    /**
     * Runs initialize once. The module objects are only passed to factory create calls and are not
     * stored in fields of this class.
     */
    private AppComponentImpl(
        AppModule appModuleParam,
        EventFactoryModule eventFactoryModuleParam,
        RepositoriesModule repositoriesModuleParam,
        DataSourceModule dataSourceModuleParam) {

      initialize(appModuleParam, eventFactoryModuleParam, repositoriesModuleParam, dataSourceModuleParam);
    }
  }

  /**
   * Collects the two modules an activity component requires. Both must be set before build() is
   * called.
   */
  private static final class ActivityComponentBuilder implements ActivityComponent.Builder {
    private final AppComponentImpl appComponentImpl;

    private ActivityModule activityModule;

    private NavigatorModule navigatorModule;

    @Override
    public ActivityComponentBuilder activityModule(ActivityModule activityModuleParam) {
      // checkNotNull throws NullPointerException at once for a null module, so a null argument
      // fails at the setter rather than later inside a provision.
      this.activityModule = Preconditions.checkNotNull(activityModuleParam);
      return this;
    }

    @Override
    public ActivityComponentBuilder navigatorModule(NavigatorModule navigatorModuleParam) {
      this.navigatorModule = Preconditions.checkNotNull(navigatorModuleParam);
      return this;
    }

    @Override
    public ActivityComponent build() {
      // Unlike the root builder, neither module has a default here. build() throws
      // IllegalStateException naming the missing module, checking the activity module first.
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (navigatorModule == null) {
        throw new IllegalStateException(NavigatorModule.class.getCanonicalName() + " must be set");
      }
      // The child keeps the root reference and reads its provider fields, so repositories stay
      // shared. The two modules are stored for the navigator and activity provisions.
      return new ActivityComponentImpl(appComponentImpl, activityModule, navigatorModule);
    }

    private ActivityComponentBuilder(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }
  }

  /**
   * Builder with no settable modules; it only carries the root reference into the service
   * component.
   */
  private static final class ServiceComponentBuilder implements ServiceComponent.Builder {
    private final AppComponentImpl appComponentImpl;

    @Override
    public ServiceComponent build() {
      return new ServiceComponentImpl(appComponentImpl);
    }

    private ServiceComponentBuilder(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }
  }

  /**
   * Builds presenters for the Firebase and Huawei push services. Nothing is cached at this level:
   * each injection creates new use cases and a new presenter, while the repositories come from the
   * root's cached providers.
   */
  private static final class ServiceComponentImpl implements ServiceComponent {
    private final ServiceComponentImpl serviceComponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    /**
     * New HandleNotification per call, over the context and the cached auth, notification and
     * settings repositories.
     */
    private HandleNotification handleNotification() {
      return new HandleNotification(
          appComponentImpl.provideContextProvider.get(),
          appComponentImpl.provideAuthRepositoryProvider.get(),
          appComponentImpl.provideNotificationRepositoryProvider.get(),
          appComponentImpl.provideSettingsRepositoryProvider.get());
    }

    /**
     * Token updater for the Firebase path; the Huawei path uses updateHuaweiPushToken instead.
     * Both write through the app-settings repository.
     */
    private UpdateFcmToken updateFcmToken() {
      return new UpdateFcmToken(appComponentImpl.provideAppSettingsRepositoryProvider.get());
    }

    private ReceiveNotification receiveNotification() {
      return new ReceiveNotification(appComponentImpl.provideNotificationRepositoryProvider.get());
    }

    private GetUnreadNotifications getUnreadNotifications() {
      return new GetUnreadNotifications(
          appComponentImpl.provideNotificationRepositoryProvider.get());
    }

    /**
     * Calls each helper anew, so every Firebase presenter gets its own HandleNotification, token
     * updater, receiver and unread query. All of them share the one event observable.
     */
    private FPushPresenter fPushPresenter() {
      return new FPushPresenter(
          handleNotification(),
          updateFcmToken(),
          appComponentImpl.provideEventObservableProvider.get(),
          receiveNotification(),
          getUnreadNotifications());
    }

    private UpdateHuaweiPushToken updateHuaweiPushToken() {
      return new UpdateHuaweiPushToken(
          appComponentImpl.provideAppSettingsRepositoryProvider.get());
    }

    /**
     * Same shape as fPushPresenter, with the Huawei token updater in the second slot. The other
     * four arguments are built the same way.
     */
    private HPushPresenter hPushPresenter() {
      return new HPushPresenter(
          handleNotification(),
          updateHuaweiPushToken(),
          appComponentImpl.provideEventObservableProvider.get(),
          receiveNotification(),
          getUnreadNotifications());
    }

    /**
     * Stores a newly built push presenter on the service through the members injector and returns
     * the same instance. Injecting the same service again stores yet another newly built
     * presenter.
     */
    private FirebasePushService injectFirebasePushService(FirebasePushService instance) {
      FirebasePushService_MembersInjector.injectPushPresenter(instance, fPushPresenter());
      return instance;
    }

    /**
     * Entry point for a Firebase service instance. The helper's return value is dropped because
     * the argument is updated in place.
     */
    @Override
    public void injectFCMService(FirebasePushService service) {
      injectFirebasePushService(service);
    }

    /**
     * Huawei counterpart of the Firebase injection; it stores a newly built HPushPresenter on the
     * service.
     */
    private HuaweiPushService injectHuaweiPushService(HuaweiPushService instance) {
      HuaweiPushService_MembersInjector.injectPushPresenter(instance, hPushPresenter());
      return instance;
    }

    @Override
    public void injectHMSService(HuaweiPushService service) {
      injectHuaweiPushService(service);
    }

    private ServiceComponentImpl(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }
  }

  /**
   * Per-activity component. It holds the two modules and the root reference but no provider fields
   * of its own. Every helper below therefore builds a new use case on each call, and each getter
   * returns a new presenter or view model wired to the root's shared repositories.
   */
  private static final class ActivityComponentImpl implements ActivityComponent {
    private final ActivityComponentImpl activityComponentImpl = this;

    private final ActivityModule activityModule;

    private final AppComponentImpl appComponentImpl;

    private final NavigatorModule navigatorModule;

    /**
     * Calls the module's provision method with no cache in this component. Whether callers get one
     * navigator or several depends on NavigatorModule; the presenters below call the same method
     * for their own navigator argument.
     */
    @Override
    public AppNavigator appNavigator() {
      return NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule);
    }

    /**
     * Address lookup combines the GIS, geofence, item and auth repositories, all cached in the
     * root.
     */
    private GetAddress getAddress() {
      return new GetAddress(
          appComponentImpl.provideGisRepositoryProvider.get(),
          appComponentImpl.provideGeoFenceRepositoryProvider.get(),
          appComponentImpl.provideItemRepositoryProvider.get(),
          appComponentImpl.provideAuthRepositoryProvider.get());
    }

    /**
     * Each call builds a new GetAddress, so each injected AddressTextView gets its own presenter
     * and use case. They still share the cached subscriber.
     */
    private AddressTextViewPresenter addressTextViewPresenter() {
      return new AddressTextViewPresenter(
          getAddress(), appComponentImpl.provideEventSubscriberProvider.get());
    }

    /**
     * Sets one field on the controller and returns it. The setter use case is built fresh for this
     * injection.
     */
    private LocalExpirationAlertController injectLocalExpirationAlertController(
        LocalExpirationAlertController instance) {
      LocalExpirationAlertController_MembersInjector.injectSetDateOfLocalExpirationAlertShown(
          instance, setDateOfLocalExpirationAlertShown());
      return instance;
    }

    @Override
    public void inject(LocalExpirationAlertController controller) {
      injectLocalExpirationAlertController(controller);
    }

    /**
     * Writes through the auth repository. The account-expiration variant further down writes
     * through the app-settings repository instead.
     */
    private SetDateOfLocalExpirationAlertShown setDateOfLocalExpirationAlertShown() {
      return new SetDateOfLocalExpirationAlertShown(
          appComponentImpl.provideAuthRepositoryProvider.get());
    }

    /**
     * Combines the video repository with the auth repository. The view component builds the same
     * pair inline instead of through a helper.
     */
    private GetStreamLinkFromDevice getStreamLinkFromDevice() {
      return new GetStreamLinkFromDevice(
          appComponentImpl.videoRepositoryProvider.get(),
          appComponentImpl.provideAuthRepositoryProvider.get());
    }

    /**
     * Injects the app-settings local store itself, not a repository, into the fragment. It is the
     * same cached instance the repositories use.
     */
    private NavigationAppsChooserFragment injectNavigationAppsChooserFragment(
        NavigationAppsChooserFragment instance) {
      NavigationAppsChooserFragment_MembersInjector.injectAppSettingsLocal(
          instance, appComponentImpl.provideappSettingsLocalProvider.get());
      return instance;
    }

    @Override
    public void inject(NavigationAppsChooserFragment fragment) {
      injectNavigationAppsChooserFragment(fragment);
    }

    /**
     * The playback controller gets its own GetStreamLinkFromDevice, separate from any instance
     * given to other controllers or views.
     */
    private PlaybackFullScreenController injectPlaybackFullScreenController(
        PlaybackFullScreenController instance) {
      PlaybackFullScreenController_MembersInjector.injectGetStreamLinkFromDevice(
          instance, getStreamLinkFromDevice());
      return instance;
    }

    @Override
    public void inject(PlaybackFullScreenController controller) {
      injectPlaybackFullScreenController(controller);
    }

    private UpdateUnitProperties updateUnitProperties() {
      return new UpdateUnitProperties(appComponentImpl.provideItemRepositoryProvider.get());
    }

    private AnalyticsPostEvent analyticsPostEvent() {
      return new AnalyticsPostEvent(appComponentImpl.provideAnalyticsRepositoryProvider.get());
    }

    private LoadIcons loadIcons() {
      return new LoadIcons(
          appComponentImpl.provideAppSettingsRepositoryProvider.get(),
          appComponentImpl.provideAuthRepositoryProvider.get());
    }

    /**
     * Each call builds a view model with three new use cases: property updates through the item
     * repository, analytics posting, and icon loading over the app-settings and auth repositories.
     */
    private UnitEditViewModel unitEditViewModel() {
      return new UnitEditViewModel(updateUnitProperties(), analyticsPostEvent(), loadIcons());
    }

    /**
     * Both icon tooltip use cases read and write through the auth repository, so the flag they
     * share lives behind that one cached instance.
     */
    private IsNeedToShowIconTooltip isNeedToShowIconTooltip() {
      return new IsNeedToShowIconTooltip(appComponentImpl.provideAuthRepositoryProvider.get());
    }

    private SetDoNotShowIconTooltip setDoNotShowIconTooltip() {
      return new SetDoNotShowIconTooltip(
          appComponentImpl.provideAuthRepositoryProvider.get());
    }

    /**
     * Injects the view model and then the two tooltip use cases. Each is new, so a re-injected
     * controller gets a fresh view model.
     */
    private UnitEditController injectUnitEditController(UnitEditController instance) {
      UnitEditController_MembersInjector.injectViewModel(instance, unitEditViewModel());
      UnitEditController_MembersInjector.injectIsNeedToShowIconPromo(instance, isNeedToShowIconTooltip());
      UnitEditController_MembersInjector.injectSetDoNotShowIconTooltip(instance, setDoNotShowIconTooltip());
      return instance;
    }

    @Override
    public void inject(UnitEditController controller) {
      injectUnitEditController(controller);
    }

    /**
     * LoadSettings reads only the auth repository. The map settings view model, the unit trace
     * view model and the root, settings, base map and main presenters each take their own copy.
     */
    private LoadSettings loadSettings() {
      return new LoadSettings(appComponentImpl.provideAuthRepositoryProvider.get());
    }

    /**
     * ApplyAppSettings writes through the settings repository and also takes the analytics
     * repository.
     */
    private ApplyAppSettings applyAppSettings() {
      return new ApplyAppSettings(
          appComponentImpl.provideSettingsRepositoryProvider.get(),
          appComponentImpl.provideAnalyticsRepositoryProvider.get());
    }

    private GetMonitoringUnitsCount getMonitoringUnitsCount() {
      return new GetMonitoringUnitsCount(appComponentImpl.provideItemRepositoryProvider.get());
    }

    /**
     * Map settings view model over the context, loading and applying settings, the event
     * observable, analytics posting, the monitoring unit count and the auth repository itself.
     */
    private MapSettingsViewModel mapSettingsViewModel() {
      return new MapSettingsViewModel(
          appComponentImpl.provideContextProvider.get(),
          loadSettings(),
          applyAppSettings(),
          appComponentImpl.provideEventObservableProvider.get(),
          analyticsPostEvent(),
          getMonitoringUnitsCount(),
          appComponentImpl.provideAuthRepositoryProvider.get());
    }

    /**
     * Sets the view model field and returns the controller. A new view model is built on each
     * injection.
     */
    private MapSettingsController injectMapSettingsController(MapSettingsController instance) {
      MapSettingsController_MembersInjector.injectMapSettingsViewModel(instance, mapSettingsViewModel());
      return instance;
    }

    @Override
    public void inject(MapSettingsController controller) {
      injectMapSettingsController(controller);
    }

    private GetUser getUser() {
      return new GetUser(appComponentImpl.provideAuthRepositoryProvider.get());
    }

    /**
     * ChangePassword pairs the auth repository with the user repository; it is the only reader of
     * the user repository here.
     */
    private ChangePassword changePassword() {
      return new ChangePassword(
          appComponentImpl.provideAuthRepositoryProvider.get(),
          appComponentImpl.provideUserRepositoryProvider.get());
    }

    /**
     * Takes analytics posting, the current user and the password change use case, each built new
     * for this view model.
     */
    private PasswordChangeViewModel passwordChangeViewModel() {
      return new PasswordChangeViewModel(
          analyticsPostEvent(), getUser(), changePassword());
    }

    private ChangeToken changeToken() {
      return new ChangeToken(appComponentImpl.provideAuthRepositoryProvider.get());
    }

    /**
     * The controller's logout slot receives a ChangeToken use case built from the auth repository,
     * alongside the view model.
     */
    private PasswordChangeController injectPasswordChangeController(
        PasswordChangeController instance) {
      PasswordChangeController_MembersInjector.injectViewModel(instance, passwordChangeViewModel());
      PasswordChangeController_MembersInjector.injectLogout(instance, changeToken());
      return instance;
    }

    @Override
    public void inject(PasswordChangeController controller) {
      injectPasswordChangeController(controller);
    }

    /**
     * Unit and group search go through the item repository. Monitoring mode and monitoring id
     * queries below come from the auth repository.
     */
    private SearchUnits searchUnits() {
      return new SearchUnits(appComponentImpl.provideItemRepositoryProvider.get());
    }

    private SearchGroups searchGroups() {
      return new SearchGroups(appComponentImpl.provideItemRepositoryProvider.get());
    }

    private GetMonitoringMode getMonitoringMode() {
      return new GetMonitoringMode(appComponentImpl.provideAuthRepositoryProvider.get());
    }

    private GetMonitoringUnitIds getMonitoringUnitIds() {
      return new GetMonitoringUnitIds(appComponentImpl.provideAuthRepositoryProvider.get());
    }

    private GetMonitoringGroupIds getMonitoringGroupIds() {
      return new GetMonitoringGroupIds(appComponentImpl.provideAuthRepositoryProvider.get());
    }

    /**
     * Visibility updates touch four repositories (item, batch, item state and auth), all read from
     * the root's cached providers.
     */
    private UpdateContentVisibility updateContentVisibility() {
      return new UpdateContentVisibility(
          appComponentImpl.provideItemRepositoryProvider.get(),
          appComponentImpl.provideBatchRepositoryProvider.get(),
          appComponentImpl.provideItemStateProvider.get(),
          appComponentImpl.provideAuthRepositoryProvider.get());
    }

    /**
     * Combines the search, monitoring and update use cases with analytics posting. Every argument
     * is built new for this view model.
     */
    private ContentVisibilityViewModel contentVisibilityViewModel() {
      return new ContentVisibilityViewModel(
          searchUnits(),
          searchGroups(),
          getMonitoringMode(),
          getMonitoringUnitIds(),
          getMonitoringGroupIds(),
          updateContentVisibility(),
          analyticsPostEvent());
    }

    /**
     * Sets the view model field and returns the controller; each injection builds a new view
     * model.
     */
    private ContentVisibilityController injectContentVisibilityController(
        ContentVisibilityController instance) {
      ContentVisibilityController_MembersInjector.injectViewModel(instance, contentVisibilityViewModel());
      return instance;
    }

    @Override
    public void inject(ContentVisibilityController controller) {
      injectContentVisibilityController(controller);
    }

    /**
     * Both info section use cases read and write through the auth repository. SetInfoSections is
     * also given to UnitInfoPresenter.
     */
    private GetInfoSections getInfoSections() {
      return new GetInfoSections(appComponentImpl.provideAuthRepositoryProvider.get());
    }

    private SetInfoSections setInfoSections() {
      return new SetInfoSections(appComponentImpl.provideAuthRepositoryProvider.get());
    }

    /**
     * Public getter that builds a new view model per call. injectInfoSectionController calls it
     * too, so the controller's view model is separate from any returned here.
     */
    @Override
    public InfoSectionsViewModel getInfoSectionsViewModel() {
      return new InfoSectionsViewModel(
          getInfoSections(), setInfoSections(), appComponentImpl.provideEventObservableProvider.get());
    }

    /**
     * Injects a freshly built InfoSectionsViewModel obtained from the public getter.
     */
    private InfoSectionController injectInfoSectionController(InfoSectionController instance) {
      InfoSectionController_MembersInjector.injectInfoSectionsViewModel(instance, getInfoSectionsViewModel());
      return instance;
    }

    @Override
    public void inject(InfoSectionController controller) {
      injectInfoSectionController(controller);
    }

    /**
     * GetAllUnits reads the item repository. The unit trace view model and BaseMapPresenter use
     * it.
     */
    private GetAllUnits getAllUnits() {
      return new GetAllUnits(appComponentImpl.provideItemRepositoryProvider.get());
    }

    /**
     * Delegates to ActivityModule with the subscriber, GetAllUnits and LoadSettings. Whether the
     * resulting view model is cached is not decided in this component.
     */
    @Override
    public UnitTraceViewModel getUnitTraceViewModel() {
      return ActivityModule_ProvideUnitTraceViewModelFactory.provideUnitTraceViewModel(activityModule, appComponentImpl.provideEventSubscriberProvider.get(), getAllUnits(), loadSettings());
    }

    /**
     * Template query over the notification repository. The four notification view models and
     * NotificationTemplatePresenter each get a new one.
     */
    private GetNotificationsTemplates getNotificationsTemplates() {
      return new GetNotificationsTemplates(
          appComponentImpl.provideNotificationRepositoryProvider.get());
    }

    /**
     * Reads the settings repository. The four notification view models and the settings and
     * notification presenters each take their own instance.
     */
    private IsLocalVersionLowerThan2204 isLocalVersionLowerThan2204() {
      return new IsLocalVersionLowerThan2204(appComponentImpl.provideSettingsRepositoryProvider.get());
    }

    /**
     * CreateNotification also takes the analytics repository along with the notification
     * repository.
     */
    private CreateNotification createNotification() {
      return new CreateNotification(
          appComponentImpl.provideNotificationRepositoryProvider.get(),
          appComponentImpl.provideAnalyticsRepositoryProvider.get());
    }

    private UpdateNotification updateNotification() {
      return new UpdateNotification(appComponentImpl.provideNotificationRepositoryProvider.get());
    }

    private GetGeoFences getGeoFences() {
      return new GetGeoFences(appComponentImpl.provideGeoFenceRepositoryProvider.get());
    }

    private GetGeoFencesGroups getGeoFencesGroups() {
      return new GetGeoFencesGroups(appComponentImpl.provideGeoFenceRepositoryProvider.get());
    }

    /**
     * Alarm, geofence, param-in-message and speed view models share five leading arguments: the
     * application, the template query, the version check, and the create and update use cases. The
     * geofence one adds geofence and group queries, and the speed one adds the current resource
     * measure.
     */
    @Override
    public AlarmNotificationViewModel getAlarmNotificationViewModel() {
      return new AlarmNotificationViewModel(
          appComponentImpl.providesApplicationProvider.get(),
          getNotificationsTemplates(),
          isLocalVersionLowerThan2204(),
          createNotification(),
          updateNotification());
    }

    @Override
    public GeoFenceNotificationViewModel getGeofenceNotificationViewModel() {
      // Same five leading arguments as the alarm view model, followed by the geofence and
      // geofence-group queries in that order.
      return new GeoFenceNotificationViewModel(
          appComponentImpl.providesApplicationProvider.get(),
          getNotificationsTemplates(),
          isLocalVersionLowerThan2204(),
          createNotification(),
          updateNotification(),
          getGeoFences(),
          getGeoFencesGroups());
    }

    @Override
    public ParamInMessageNotificationViewModel getParamInMessageNotificationViewModel() {
      return new ParamInMessageNotificationViewModel(
          appComponentImpl.providesApplicationProvider.get(),
          getNotificationsTemplates(),
          isLocalVersionLowerThan2204(),
          createNotification(),
          updateNotification());
    }

    /**
     * Reads the auth repository. The speed view model and the geofence and geofence-group details
     * presenters use it.
     */
    private GetCurrentResourceMeasure getCurrentResourceMeasure() {
      return new GetCurrentResourceMeasure(
          appComponentImpl.provideAuthRepositoryProvider.get());
    }

    @Override
    public SpeedNotificationViewModel getSpeedNotificationViewModel() {
      // Adds the current resource measure as a sixth argument after the shared five.
      return new SpeedNotificationViewModel(
          appComponentImpl.providesApplicationProvider.get(),
          getNotificationsTemplates(),
          isLocalVersionLowerThan2204(),
          createNotification(),
          updateNotification(),
          getCurrentResourceMeasure());
    }

    /**
     * The unit list and unit group list view models each wrap a single new search use case.
     */
    @Override
    public UnitListViewModel getUnitListViewModel() {
      return new UnitListViewModel(
          searchUnits());
    }

    @Override
    public UnitGroupListViewModel getUnitGroupListViewModel() {
      return new UnitGroupListViewModel(
          searchGroups());
    }

    @Override
    public GeoFenceSelectionViewModel getGeoFenceSelectionViewModel() {
      // Takes geofences first and geofence groups second, the same order as the geofence
      // notification view model.
      return new GeoFenceSelectionViewModel(
          getGeoFences(), getGeoFencesGroups());
    }

    /**
     * Parameter message query over the item and auth repositories, used only by the
     * param-in-message selection view model.
     */
    private GetParametersMessages getParametersMessages() {
      return new GetParametersMessages(
          appComponentImpl.provideItemRepositoryProvider.get(),
          appComponentImpl.provideAuthRepositoryProvider.get());
    }

    @Override
    public ParamInMessageSelectionViewModel getParamInMessageSelectionViewModel() {
      return new ParamInMessageSelectionViewModel(getParametersMessages());
    }

    /**
     * ListenEvents reads the item state repository. The root, groups and units list presenters and
     * three dashboard presenters each take their own instance.
     */
    private ListenEvents listenEvents() {
      return new ListenEvents(appComponentImpl.provideItemStateProvider.get());
    }

    private IsFirstStart isFirstStart() {
      return new IsFirstStart(appComponentImpl.provideAppSettingsRepositoryProvider.get());
    }

    /**
     * CheckWhatsNew reads both the app-settings repository and the what's-new repository.
     */
    private CheckWhatsNew checkWhatsNew() {
      return new CheckWhatsNew(
          appComponentImpl.provideAppSettingsRepositoryProvider.get(),
          appComponentImpl.whatsNewRepositoryProvider.get());
    }

    /**
     * Rate and survey prompt checks and setters below all go through the app-settings repository
     * and serve RootPresenter.
     */
    private CheckRateMeDialog checkRateMeDialog() {
      return new CheckRateMeDialog(appComponentImpl.provideAppSettingsRepositoryProvider.get());
    }

    private CheckSurveyDialog checkSurveyDialog() {
      return new CheckSurveyDialog(appComponentImpl.provideAppSettingsRepositoryProvider.get());
    }

    private SetRateLaterDate setRateLaterDate() {
      return new SetRateLaterDate(appComponentImpl.provideAppSettingsRepositoryProvider.get());
    }

    /**
     * Writes through the app-settings repository, unlike the local expiration setter, which uses
     * the auth repository.
     */
    private SetDateOfAccountExpirationAlertShown setDateOfAccountExpirationAlertShown() {
      return new SetDateOfAccountExpirationAlertShown(appComponentImpl.provideAppSettingsRepositoryProvider.get());
    }

    private SetSurveyLaterDate setSurveyLaterDate() {
      return new SetSurveyLaterDate(appComponentImpl.provideAppSettingsRepositoryProvider.get());
    }

    private SetNeverShowRateDialog setNeverShowRateDialog() {
      return new SetNeverShowRateDialog(
          appComponentImpl.provideAppSettingsRepositoryProvider.get());
    }

    private SetNeverShowSurveyDialog setNeverShowSurveyDialog() {
      return new SetNeverShowSurveyDialog(appComponentImpl.provideAppSettingsRepositoryProvider.get());
    }

    /**
     * Feedback info and both later-count queries read the auth and app-settings repositories, in
     * differing constructor order.
     */
    private GetFeedbackInfo getFeedbackInfo() {
      return new GetFeedbackInfo(
          appComponentImpl.provideAuthRepositoryProvider.get(),
          appComponentImpl.provideAppSettingsRepositoryProvider.get());
    }

    private GetLaterCount getLaterCount() {
      return new GetLaterCount(
          appComponentImpl.provideAppSettingsRepositoryProvider.get(),
          appComponentImpl.provideAuthRepositoryProvider.get());
    }

    private GetSurveyLaterCount getSurveyLaterCount() {
      return new GetSurveyLaterCount(
          appComponentImpl.provideAppSettingsRepositoryProvider.get(),
          appComponentImpl.provideAuthRepositoryProvider.get());
    }

    private SetIsFirstStart setIsFirstStart() {
      return new SetIsFirstStart(appComponentImpl.provideAppSettingsRepositoryProvider.get());
    }

    /**
     * Reads the expiration repository. The root and settings presenters take it.
     */
    private CheckAccountExpiration checkAccountExpiration() {
      return new CheckAccountExpiration(appComponentImpl.provideExpirationMessageRepositoryProvider.get());
    }

    /**
     * The message listing and read-marking use cases each combine the auth repository with the
     * user messages repository.
     */
    private GetUserMessages getUserMessages() {
      return new GetUserMessages(
          appComponentImpl.provideAuthRepositoryProvider.get(),
          appComponentImpl.provideUserMessageseRepositoryProvider.get());
    }

    private SetMessageRead setMessageRead() {
      return new SetMessageRead(
          appComponentImpl.provideAuthRepositoryProvider.get(),
          appComponentImpl.provideUserMessageseRepositoryProvider.get());
    }

    /**
     * CheckPushes reads app-settings, auth and notification repositories. The root, settings and
     * notification presenters use it.
     */
    private CheckPushes checkPushes() {
      return new CheckPushes(
          appComponentImpl.provideAppSettingsRepositoryProvider.get(),
          appComponentImpl.provideAuthRepositoryProvider.get(),
          appComponentImpl.provideNotificationRepositoryProvider.get());
    }

    private RegisterPushes registerPushes() {
      return new RegisterPushes(appComponentImpl.provideNotificationRepositoryProvider.get());
    }

    private UpdatePushes updatePushes() {
      return new UpdatePushes(appComponentImpl.provideNotificationRepositoryProvider.get());
    }

    /**
     * Built the same way as the service component's updateFcmToken; both read the app-settings
     * repository.
     */
    private UpdateFcmToken updateFcmToken() {
      return new UpdateFcmToken(appComponentImpl.provideAppSettingsRepositoryProvider.get());
    }

    private UpdateHuaweiPushToken updateHuaweiPushToken() {
      return new UpdateHuaweiPushToken(
          appComponentImpl.provideAppSettingsRepositoryProvider.get());
    }

    private GetWialonLocalExpiredDate getWialonLocalExpiredDate() {
      return new GetWialonLocalExpiredDate(appComponentImpl.provideAuthRepositoryProvider.get());
    }

    private GetUnreadNotifications getUnreadNotifications() {
      return new GetUnreadNotifications(appComponentImpl.provideNotificationRepositoryProvider.get());
    }

    /**
     * MigrateSettingsIfNeeded spans the migration, settings and app-settings repositories, all
     * cached in the root.
     */
    private MigrateSettingsIfNeeded migrateSettingsIfNeeded() {
      return new MigrateSettingsIfNeeded(
          appComponentImpl.provideMigrationRepositoryProvider.get(),
          appComponentImpl.provideSettingsRepositoryProvider.get(),
          appComponentImpl.provideAppSettingsRepositoryProvider.get());
    }

    private GetLocalExpirationInfo getLocalExpirationInfo() {
      return new GetLocalExpirationInfo(appComponentImpl.provideAuthRepositoryProvider.get());
    }

    /**
     * Takes both the analytics and app-settings repositories.
     */
    private IfDeviceRootedSendAnalyticsEvent ifDeviceRootedSendAnalyticsEvent() {
      return new IfDeviceRootedSendAnalyticsEvent(
          appComponentImpl.provideAnalyticsRepositoryProvider.get(),
          appComponentImpl.provideAppSettingsRepositoryProvider.get());
    }

    private GetNavigationMenuItems getNavigationMenuItems() {
      return new GetNavigationMenuItems(appComponentImpl.provideAuthRepositoryProvider.get());
    }

    /**
     * Session item updates go through the item and auth repositories. The root, map, groups and
     * units list presenters each take one.
     */
    private UpdateSessionItems updateSessionItems() {
      return new UpdateSessionItems(
          appComponentImpl.provideItemRepositoryProvider.get(),
          appComponentImpl.provideAuthRepositoryProvider.get());
    }

    private NotificationsTabEnabled notificationsTabEnabled() {
      return new NotificationsTabEnabled(appComponentImpl.provideAuthRepositoryProvider.get());
    }

    /**
     * Takes the widest argument list in this component: context, start-up checks, rate and survey
     * prompts, expiration, user messages, both navigators, push registration and token updates,
     * migration, analytics, navigation menu, session items and the notifications tab flag. Every
     * use case is new for this presenter, while the subscriber and the navigator module results
     * are passed straight through.
     */
    @Override
    public RootPresenter getRootPresenter() {
      return new RootPresenter(
          appComponentImpl.provideContextProvider.get(),
          listenEvents(),
          isFirstStart(),
          checkWhatsNew(),
          checkRateMeDialog(),
          checkSurveyDialog(),
          setRateLaterDate(),
          setDateOfAccountExpirationAlertShown(),
          setSurveyLaterDate(),
          setNeverShowRateDialog(),
          setNeverShowSurveyDialog(),
          getFeedbackInfo(),
          getLaterCount(),
          getSurveyLaterCount(),
          setIsFirstStart(),
          appComponentImpl.provideEventSubscriberProvider.get(),
          checkAccountExpiration(),
          loadSettings(),
          getUserMessages(),
          NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule),
          NavigatorModule_ProvideIntentNavigatorFactory.provideIntentNavigator(navigatorModule),
          setMessageRead(),
          checkPushes(),
          registerPushes(),
          updatePushes(),
          updateFcmToken(),
          updateHuaweiPushToken(),
          getWialonLocalExpiredDate(),
          getUnreadNotifications(),
          migrateSettingsIfNeeded(),
          getLocalExpirationInfo(),
          analyticsPostEvent(),
          ifDeviceRootedSendAnalyticsEvent(),
          getNavigationMenuItems(),
          updateSessionItems(),
          notificationsTabEnabled());
    }

    /**
     * Monitoring tab get and set both use the auth repository. MainContentPresenter takes both,
     * and MapPresenter takes only the getter.
     */
    private GetMonitoringTab getMonitoringTab() {
      return new GetMonitoringTab(appComponentImpl.provideAuthRepositoryProvider.get());
    }

    private SetMonitoringTab setMonitoringTab() {
      return new SetMonitoringTab(appComponentImpl.provideAuthRepositoryProvider.get());
    }

    /**
     * Screen tracking over the analytics repository, separate from AnalyticsPostEvent even though
     * both wrap the same cached repository.
     */
    private AnalyticsTrackScreen analyticsTrackScreen() {
      return new AnalyticsTrackScreen(appComponentImpl.provideAnalyticsRepositoryProvider.get());
    }

    @Override
    public MainContentPresenter getMainContentPresenter() {
      // Takes the monitoring tab getter and setter, the app navigator and both analytics use
      // cases, each built new.
      return new MainContentPresenter(
          getMonitoringTab(),
          setMonitoringTab(),
          NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule),
          analyticsTrackScreen(),
          analyticsPostEvent());
    }

    /**
     * Combines the item, command, reports and auth repositories. UnitPresenter and MapPresenter
     * each receive a new instance.
     */
    private GetAllUnitsWithState getAllUnitsWithState() {
      return new GetAllUnitsWithState(
          appComponentImpl.provideItemRepositoryProvider.get(),
          appComponentImpl.provideCommandRepositoryProvider.get(),
          appComponentImpl.provideReportsRepositoryProvider.get(),
          appComponentImpl.provideAuthRepositoryProvider.get());
    }

    private GetUnitInfoTab getUnitInfoTab() {
      return new GetUnitInfoTab(appComponentImpl.provideAuthRepositoryProvider.get());
    }

    private SetUnitInfoTab setUnitInfoTab() {
      return new SetUnitInfoTab(appComponentImpl.provideAuthRepositoryProvider.get());
    }

    @Override
    public UnitPresenter getUnitPresenter() {
      // Uses getUnitWithState and isReportExecuting, which are defined further down. The intent
      // and app navigators both come from the navigator module.
      return new UnitPresenter(
          getAllUnitsWithState(),
          appComponentImpl.provideEventSubscriberProvider.get(),
          getUnitWithState(),
          NavigatorModule_ProvideIntentNavigatorFactory.provideIntentNavigator(navigatorModule),
          analyticsPostEvent(),
          getUnitInfoTab(),
          setUnitInfoTab(),
          NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule),
          isReportExecuting(),
          analyticsTrackScreen());
    }

    private ListenLocation listenLocation() {
      return new ListenLocation(appComponentImpl.provideLocationRepositoryProvider.get());
    }

    private GetLocation getLocation() {
      return new GetLocation(appComponentImpl.provideLocationRepositoryProvider.get());
    }

    /**
     * The geofence CRUD permission check reads the settings repository. The map, base map and
     * every geofence list presenter take it.
     */
    private CanCrudGeoFences canCrudGeoFences() {
      return new CanCrudGeoFences(appComponentImpl.provideSettingsRepositoryProvider.get());
    }

    @Override
    public MapPresenter getMapPresenter() {
      // Shares the unit state, location, session items, monitoring tab and geofence permission use
      // cases with other presenters, but each argument here is a new instance.
      return new MapPresenter(
          appComponentImpl.provideEventSubscriberProvider.get(),
          NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule),
          getAllUnitsWithState(),
          listenLocation(),
          getLocation(),
          NavigatorModule_ProvideIntentNavigatorFactory.provideIntentNavigator(navigatorModule),
          updateSessionItems(),
          getMonitoringTab(),
          canCrudGeoFences(),
          analyticsTrackScreen());
    }

    /**
     * Reads the item, reports and auth repositories. UnitPresenter and UnitInfoPresenter each
     * receive one.
     */
    private GetUnitWithState getUnitWithState() {
      return new GetUnitWithState(
          appComponentImpl.provideItemRepositoryProvider.get(),
          appComponentImpl.provideReportsRepositoryProvider.get(),
          appComponentImpl.provideAuthRepositoryProvider.get());
    }

    /**
     * Takes the same four repositories as GetAllUnitsWithState but in a different order: item,
     * auth, command, reports.
     */
    private GetGroupedUnitsWithState getGroupedUnitsWithState() {
      return new GetGroupedUnitsWithState(
          appComponentImpl.provideItemRepositoryProvider.get(),
          appComponentImpl.provideAuthRepositoryProvider.get(),
          appComponentImpl.provideCommandRepositoryProvider.get(),
          appComponentImpl.provideReportsRepositoryProvider.get());
    }

    /**
     * Icon and swipe promo checks and hiders all read the auth repository. GroupsPresenter and
     * UnitsListPresenter each receive their own set.
     */
    private IsPromoForIconsRequired isPromoForIconsRequired() {
      return new IsPromoForIconsRequired(appComponentImpl.provideAuthRepositoryProvider.get());
    }

    private HidePromoForIcons hidePromoForIcons() {
      return new HidePromoForIcons(appComponentImpl.provideAuthRepositoryProvider.get());
    }

    private IsPromoForMonitoringListSwipeRequired isPromoForMonitoringListSwipeRequired() {
      return new IsPromoForMonitoringListSwipeRequired(
          appComponentImpl.provideAuthRepositoryProvider.get());
    }

    private HidePromoForMonitoringListSwipe hidePromoForMonitoringListSwipe() {
      return new HidePromoForMonitoringListSwipe(
          appComponentImpl.provideAuthRepositoryProvider.get());
    }

    private IsHostingMonitoringMode isHostingMonitoringMode() {
      return new IsHostingMonitoringMode(appComponentImpl.provideAuthRepositoryProvider.get());
    }

    /**
     * Writes through the item state and auth repositories; only GroupsPresenter takes it.
     */
    private UpdateMonitoringGroups updateMonitoringGroups() {
      return new UpdateMonitoringGroups(
          appComponentImpl.provideItemStateProvider.get(),
          appComponentImpl.provideAuthRepositoryProvider.get());
    }

    @Override
    public GroupsPresenter groupsPresenter() {
      // Besides its use cases, it also receives the auth repository itself as the last argument.
      return new GroupsPresenter(
          getGroupedUnitsWithState(),
          updateSessionItems(),
          appComponentImpl.provideEventSubscriberProvider.get(),
          listenEvents(),
          NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule),
          analyticsPostEvent(),
          NavigatorModule_ProvideIntentNavigatorFactory.provideIntentNavigator(navigatorModule),
          isReportExecuting(),
          isPromoForIconsRequired(),
          hidePromoForIcons(),
          isPromoForMonitoringListSwipeRequired(),
          hidePromoForMonitoringListSwipe(),
          isHostingMonitoringMode(),
          updateMonitoringGroups(),
          appComponentImpl.provideAuthRepositoryProvider.get());
    }

    /**
     * LoginWithAuthHash combines the auth and analytics repositories. The common login, single
     * login and splash presenters each take one.
     */
    private LoginWithAuthHash loginWithAuthHash() {
      return new LoginWithAuthHash(
          appComponentImpl.provideAuthRepositoryProvider.get(),
          appComponentImpl.provideAnalyticsRepositoryProvider.get());
    }

    /**
     * Post-initialization runs over the auth, batch and analytics repositories. Every login path
     * presenter receives a new instance.
     */
    private PostInitialization postInitialization() {
      return new PostInitialization(
          appComponentImpl.provideAuthRepositoryProvider.get(),
          appComponentImpl.provideBatchRepositoryProvider.get(),
          appComponentImpl.provideAnalyticsRepositoryProvider.get());
    }

    @Override
    public CommonLoginPresenter commonLoginPresenter() {
      return new CommonLoginPresenter(
          loginWithAuthHash(),
          postInitialization(),
          NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule));
    }

    @Override
    public LogoutPresenter logoutPresenter() {
      return new LogoutPresenter();
    }

    /**
     * Asks ActivityModule for the activity and then for an account repository built from it, on
     * every call. Each account use case below calls this separately, so whether they share one
     * repository depends on the module.
     */
    private AccountRepository accountRepository() {
      return ActivityModule_ProvideAccountRepositoryFactory.provideAccountRepository(activityModule, ActivityModule_ProvidesActivityFactory.providesActivity(activityModule));
    }

    private GetAccounts getAccounts() {
      return new GetAccounts(accountRepository());
    }

    private AddAccount addAccount() {
      return new AddAccount(accountRepository());
    }

    private Login login() {
      return new Login(
          appComponentImpl.provideAuthRepositoryProvider.get(),
          appComponentImpl.provideAnalyticsRepositoryProvider.get());
    }

    private GetActiveAccount getActiveAccount() {
      return new GetActiveAccount(accountRepository());
    }

    private RemoveAccount removeAccount() {
      // Unlike the other account use cases, removal also takes the auth repository.
      return new RemoveAccount(appComponentImpl.provideAuthRepositoryProvider.get(), accountRepository());
    }

    private GetAccountToken getAccountToken() {
      return new GetAccountToken(accountRepository());
    }

    private Logout logout() {
      // Logout likewise takes both the auth repository and a fresh account repository.
      return new Logout(
          appComponentImpl.provideAuthRepositoryProvider.get(), accountRepository());
    }

    private UnregisterPushes unregisterPushes() {
      return new UnregisterPushes(appComponentImpl.provideNotificationRepositoryProvider.get());
    }

    private GetIsNotificationEnabledByUser getIsNotificationEnabledByUser() {
      // Both notification-enabled flags go through the notification repository and are used only
      // by SettingsPresenter.
      return new GetIsNotificationEnabledByUser(appComponentImpl.provideNotificationRepositoryProvider.get());
    }

    private SetIsNotificationEnabledByUser setIsNotificationEnabledByUser() {
      return new SetIsNotificationEnabledByUser(appComponentImpl.provideNotificationRepositoryProvider.get());
    }

    /**
     * SetActiveAccount receives its repository through a members injector rather than its
     * constructor. It is therefore created by its factory first and then injected.
     */
    private SetActiveAccount injectSetActiveAccount(SetActiveAccount instance) {
      SetActiveAccount_MembersInjector.injectAccountRepository(instance, accountRepository());
      return instance;
    }

    private SetActiveAccount setActiveAccount() {
      return injectSetActiveAccount(SetActiveAccount_Factory.newInstance());
    }

    @Override
    public AccountsListPresenter accountsListPresenter() {
      // Thirteen arguments, all built new, covering the account list, login, logout and
      // first-start paths.
      return new AccountsListPresenter(
          postInitialization(),
          getAccounts(),
          addAccount(),
          login(),
          getActiveAccount(),
          removeAccount(),
          getAccountToken(),
          setActiveAccount(),
          logout(),
          isFirstStart(),
          NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule),
          getLocalExpirationInfo(),
          analyticsPostEvent());
    }

    @Override
    public SettingsPresenter settingsPresenter() {
      // Receives push registration, update and unregistration together with both token updaters,
      // so the settings screen can drive the full push lifecycle. The auth repository itself is
      // passed last.
      return new SettingsPresenter(
          appComponentImpl.provideContextProvider.get(),
          loadSettings(),
          getUser(),
          checkAccountExpiration(),
          registerPushes(),
          updatePushes(),
          unregisterPushes(),
          updateFcmToken(),
          updateHuaweiPushToken(),
          checkPushes(),
          getUserMessages(),
          applyAppSettings(),
          NavigatorModule_ProvideIntentNavigatorFactory.provideIntentNavigator(navigatorModule),
          NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule),
          getIsNotificationEnabledByUser(),
          setIsNotificationEnabledByUser(),
          isLocalVersionLowerThan2204(),
          analyticsPostEvent(),
          appComponentImpl.provideEventSubscriberProvider.get(),
          appComponentImpl.provideAuthRepositoryProvider.get());
    }

    /**
     * Dashboard geofence query over the geofence, item, auth, command and reports repositories.
     * Three dashboard presenters use it.
     */
    private GetDashboardGeoFences getDashboardGeoFences() {
      return new GetDashboardGeoFences(
          appComponentImpl.provideGeoFenceRepositoryProvider.get(),
          appComponentImpl.provideItemRepositoryProvider.get(),
          appComponentImpl.provideAuthRepositoryProvider.get(),
          appComponentImpl.provideCommandRepositoryProvider.get(),
          appComponentImpl.provideReportsRepositoryProvider.get());
    }

    /**
     * Connection-state and motion-type queries take the same four repositories in the same order.
     */
    private GetDashboardConnectionStates getDashboardConnectionStates() {
      return new GetDashboardConnectionStates(
          appComponentImpl.provideItemRepositoryProvider.get(),
          appComponentImpl.provideCommandRepositoryProvider.get(),
          appComponentImpl.provideReportsRepositoryProvider.get(),
          appComponentImpl.provideAuthRepositoryProvider.get());
    }

    private GetDashboardMotionTypes getDashboardMotionTypes() {
      return new GetDashboardMotionTypes(
          appComponentImpl.provideItemRepositoryProvider.get(),
          appComponentImpl.provideCommandRepositoryProvider.get(),
          appComponentImpl.provideReportsRepositoryProvider.get(),
          appComponentImpl.provideAuthRepositoryProvider.get());
    }

    @Override
    public DashboardPresenter dashboardPresenter() {
      // Each of the three dashboard queries is built new and passed with the navigator, both
      // analytics use cases and the subscriber.
      return new DashboardPresenter(
          getDashboardGeoFences(),
          getDashboardConnectionStates(),
          getDashboardMotionTypes(),
          NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule),
          analyticsPostEvent(),
          appComponentImpl.provideEventSubscriberProvider.get(),
          analyticsTrackScreen());
    }

    @Override
    public DashboardGeoFencesPresenter dashboardGeoFencesPresenter() {
      return new DashboardGeoFencesPresenter(
          getDashboardGeoFences(),
          NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule),
          appComponentImpl.provideEventSubscriberProvider.get(),
          analyticsPostEvent(),
          listenEvents());
    }

    @Override
    public MotionStateUnitsPresenter motionStateUnitsPresenter() {
      return new MotionStateUnitsPresenter(
          getDashboardMotionTypes(),
          getDashboardConnectionStates(),
          isReportExecuting(),
          NavigatorModule_ProvideIntentNavigatorFactory.provideIntentNavigator(navigatorModule),
          listenEvents(),
          analyticsPostEvent(),
          NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule),
          appComponentImpl.provideEventSubscriberProvider.get());
    }

    @Override
    public GeoFencesUnitsPresenter geoFencesUnitsPresenter() {
      return new GeoFencesUnitsPresenter(
          getDashboardGeoFences(),
          listenEvents(),
          isReportExecuting(),
          NavigatorModule_ProvideIntentNavigatorFactory.provideIntentNavigator(navigatorModule),
          analyticsPostEvent(),
          NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule),
          appComponentImpl.provideEventSubscriberProvider.get());
    }

    /**
     * Takes the same repositories in the same order as GetAllUnitsWithState; only
     * UnitsListPresenter uses it.
     */
    private GetUnitsWithStates getUnitsWithStates() {
      return new GetUnitsWithStates(
          appComponentImpl.provideItemRepositoryProvider.get(),
          appComponentImpl.provideCommandRepositoryProvider.get(),
          appComponentImpl.provideReportsRepositoryProvider.get(),
          appComponentImpl.provideAuthRepositoryProvider.get());
    }

    private AreNewMonitoringItemsAvailable areNewMonitoringItemsAvailable() {
      return new AreNewMonitoringItemsAvailable(appComponentImpl.provideItemRepositoryProvider.get());
    }

    private IsNewUnitsAvailable isNewUnitsAvailable() {
      return new IsNewUnitsAvailable(
          appComponentImpl.provideAuthRepositoryProvider.get(),
          appComponentImpl.provideItemRepositoryProvider.get());
    }

    private AddNewUnits addNewUnits() {
      return new AddNewUnits(appComponentImpl.provideAuthRepositoryProvider.get());
    }

    private ClearNewUnits clearNewUnits() {
      return new ClearNewUnits(appComponentImpl.provideAuthRepositoryProvider.get());
    }

    /**
     * Takes an AnalyticsPostEvent built by this component in addition to the item, auth and batch
     * repositories.
     */
    private AddUnitsIfMonitoringListIsEmpty addUnitsIfMonitoringListIsEmpty() {
      return new AddUnitsIfMonitoringListIsEmpty(
          appComponentImpl.provideItemRepositoryProvider.get(),
          appComponentImpl.provideAuthRepositoryProvider.get(),
          appComponentImpl.provideBatchRepositoryProvider.get(),
          analyticsPostEvent());
    }

    /**
     * Monitoring unit updates write through the item, batch and auth repositories.
     */
    private UpdateMonitoringUnits updateMonitoringUnits() {
      return new UpdateMonitoringUnits(
          appComponentImpl.provideItemRepositoryProvider.get(),
          appComponentImpl.provideBatchRepositoryProvider.get(),
          appComponentImpl.provideAuthRepositoryProvider.get());
    }

    @Override
    public UnitsListPresenter unitsListPresenter() {
      // Besides its use cases, it also receives the item repository and the auth repository
      // directly.
      return new UnitsListPresenter(
          getUnitsWithStates(),
          updateSessionItems(),
          areNewMonitoringItemsAvailable(),
          appComponentImpl.provideEventSubscriberProvider.get(),
          appComponentImpl.provideItemRepositoryProvider.get(),
          NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule),
          NavigatorModule_ProvideIntentNavigatorFactory.provideIntentNavigator(navigatorModule),
          listenEvents(),
          analyticsPostEvent(),
          isReportExecuting(),
          isNewUnitsAvailable(),
          addNewUnits(),
          clearNewUnits(),
          addUnitsIfMonitoringListIsEmpty(),
          isPromoForIconsRequired(),
          hidePromoForIcons(),
          isPromoForMonitoringListSwipeRequired(),
          hidePromoForMonitoringListSwipe(),
          isHostingMonitoringMode(),
          updateMonitoringUnits(),
          appComponentImpl.provideAuthRepositoryProvider.get());
    }

    /**
     * History events come from the history repository, and the track from the events repository.
     * Both feed UnitHistoryPresenter.
     */
    private LoadHistoryEvents loadHistoryEvents() {
      return new LoadHistoryEvents(appComponentImpl.provideHistoryRepositoryProvider.get());
    }

    private LoadTrack loadTrack() {
      return new LoadTrack(appComponentImpl.provideEventsRepositoryProvider.get());
    }

    @Override
    public UnitHistoryPresenter unitHistoryPresenter() {
      return new UnitHistoryPresenter(
          loadHistoryEvents(),
          loadTrack(),
          getServerTimeWithZone(),
          getReportsSettings(),
          analyticsPostEvent(),
          appComponentImpl.provideEventSubscriberProvider.get());
    }

    @Override
    public SingleLoginPresenter getLoginPresenter() {
      // Adds an account, then logs in by auth hash and runs post-initialization, each with a new
      // use case.
      return new SingleLoginPresenter(
          addAccount(),
          NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule),
          loginWithAuthHash(),
          postInitialization());
    }

    @Override
    public SplashPresenter splashPresenter() {
      // Three use cases are built inline here rather than through helpers: CheckSession over auth,
      // IsMigrationNeeded over migration and IsFontScaleEventSent over app settings. The
      // scale-factor setter is defined further down.
      return new SplashPresenter(
          getAccounts(),
          getActiveAccount(),
          getAccountToken(),
          new CheckSession(appComponentImpl.provideAuthRepositoryProvider.get()),
          postInitialization(),
          isFirstStart(),
          login(),
          logout(),
          new IsMigrationNeeded(appComponentImpl.provideMigrationRepositoryProvider.get()),
          NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule),
          new IsFontScaleEventSent(appComponentImpl.provideAppSettingsRepositoryProvider.get()),
          setIsScaleFActorEventSent(),
          analyticsPostEvent(),
          loginWithAuthHash());
    }

    /**
     * Command lookup and command lists read both the command and item repositories. Execution
     * needs only the command repository.
     */
    private GetCommand getCommand() {
      return new GetCommand(
          appComponentImpl.provideCommandRepositoryProvider.get(),
          appComponentImpl.provideItemRepositoryProvider.get());
    }

    private ExecuteCommand executeCommand() {
      return new ExecuteCommand(appComponentImpl.provideCommandRepositoryProvider.get());
    }

    /**
     * Writes through the app-settings repository and pairs with the font-scale check built inline
     * in splashPresenter.
     */
    private SetIsScaleFActorEventSent setIsScaleFActorEventSent() {
      return new SetIsScaleFActorEventSent(appComponentImpl.provideAppSettingsRepositoryProvider.get());
    }

    @Override
    public CommandPresenter commandsPresenter() {
      return new CommandPresenter(
          getCommand(),
          executeCommand(),
          analyticsPostEvent());
    }

    private GetCommandsList getCommandsList() {
      return new GetCommandsList(
          appComponentImpl.provideCommandRepositoryProvider.get(),
          appComponentImpl.provideItemRepositoryProvider.get());
    }

    @Override
    public CommandsListPresenter getCommandsListPresenter() {
      return new CommandsListPresenter(
          getCommandsList(),
          executeCommand(),
          analyticsPostEvent(),
          NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule));
    }

    /**
     * The locator URL is built from the auth repository; only ShareLocationPresenter takes it.
     */
    private CreateLocatorUrl createLocatorUrl() {
      return new CreateLocatorUrl(appComponentImpl.provideAuthRepositoryProvider.get());
    }

    @Override
    public ShareLocationPresenter getShareLocationPresenter() {
      return new ShareLocationPresenter(
          createLocatorUrl(),
          analyticsPostEvent());
    }

    /**
     * Reads the reports repository; only UnitHistoryPresenter takes it.
     */
    private GetReportsSettings getReportsSettings() {
      return new GetReportsSettings(appComponentImpl.provideReportsRepositoryProvider.get());
    }

    @Override
    public ReportsPresenter getReportsPresenter() {
      // Receives the event observable as well as the subscriber, along with the report generation,
      // template, item, fetch and check use cases.
      return new ReportsPresenter(
          appComponentImpl.provideEventSubscriberProvider.get(),
          getServerTimeWithZone(),
          generateReport(),
          getTemplates(),
          getItemsForReports(),
          getReport(),
          NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule),
          checkReport(),
          analyticsPostEvent(),
          appComponentImpl.provideEventObservableProvider.get(),
          analyticsTrackScreen());
    }

    /**
     * Reads the auth repository. The history, reports, info messages, video files, playback and
     * notification history presenters each get a new instance.
     */
    private GetServerTimeWithZone getServerTimeWithZone() {
      return new GetServerTimeWithZone(appComponentImpl.provideAuthRepositoryProvider.get());
    }

    private GenerateReport generateReport() {
      return new GenerateReport(appComponentImpl.provideReportsRepositoryProvider.get());
    }

    private GetTemplates getTemplates() {
      return new GetTemplates(appComponentImpl.provideReportsRepositoryProvider.get());
    }

    /**
     * Item lookup for reports reads the item and geofence repositories. The other report use cases
     * read only the reports repository.
     */
    private GetItemsForReports getItemsForReports() {
      return new GetItemsForReports(
          appComponentImpl.provideItemRepositoryProvider.get(),
          appComponentImpl.provideGeoFenceRepositoryProvider.get());
    }

    private GetReport getReport() {
      return new GetReport(appComponentImpl.provideReportsRepositoryProvider.get());
    }

    private CheckReport checkReport() {
      return new CheckReport(appComponentImpl.provideReportsRepositoryProvider.get());
    }

    @Override
    public TemplatesPresenter getTemplatesPresenter() {
      return new TemplatesPresenter(
          getTemplates(),
          appComponentImpl.provideEventSubscriberProvider.get());
    }

    private GetUnitsForBindings getUnitsForBindings() {
      return new GetUnitsForBindings(appComponentImpl.provideItemRepositoryProvider.get());
    }

    private SearchGroupsAndUnitsForReport searchGroupsAndUnitsForReport() {
      return new SearchGroupsAndUnitsForReport(
          appComponentImpl.provideItemRepositoryProvider.get());
    }

    @Override
    public ItemsPresenter getItemsPresenter() {
      // Takes geofence groups before geofences, the reverse of the geofence notification view
      // model's order.
      return new ItemsPresenter(
          getUnitsForBindings(),
          searchGroupsAndUnitsForReport(),
          getTemplates(),
          getGeoFencesGroups(), getGeoFences());
    }

    @Override
    public ReportViewerPresenter getReportViewerPresenter() {
      return new ReportViewerPresenter(
          generateReport(),
          NavigatorModule_ProvideIntentNavigatorFactory.provideIntentNavigator(navigatorModule),
          analyticsPostEvent());
    }

    /**
     * Reads the reports repository. Five unit and dashboard list presenters each receive their own
     * instance.
     */
    private IsReportExecuting isReportExecuting() {
      return new IsReportExecuting(
          appComponentImpl.provideReportsRepositoryProvider.get());
    }

    @Override
    public BaseMapPresenter baseMapPresenter() {
      // Shares settings, location, geofence permission and unit queries with the map presenters,
      // plus the geofence notification permission check defined further down.
      return new BaseMapPresenter(
          loadSettings(),
          listenLocation(),
          getLocation(),
          applyAppSettings(),
          getAllUnits(),
          NavigatorModule_ProvideIntentNavigatorFactory.provideIntentNavigator(navigatorModule),
          canCrudGeoFences(),
          canCreateGeoFencesNotification(),
          NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule),
          appComponentImpl.provideEventSubscriberProvider.get());
    }

    private UpdateSensorsInfo updateSensorsInfo() {
      return new UpdateSensorsInfo(appComponentImpl.provideEventsRepositoryProvider.get());
    }

    /**
     * Unit info initialization reads the events, auth and item repositories. Sensor updates read
     * only the events repository.
     */
    private UnitInfoInitialization unitInfoInitialization() {
      return new UnitInfoInitialization(
          appComponentImpl.provideEventsRepositoryProvider.get(),
          appComponentImpl.provideAuthRepositoryProvider.get(),
          appComponentImpl.provideItemRepositoryProvider.get());
    }

    /**
     * The info tooltip pair reads and writes through the auth repository, mirroring the icon
     * tooltip pair.
     */
    private IsNeedToShowInfoTooltip isNeedToShowInfoTooltip() {
      return new IsNeedToShowInfoTooltip(appComponentImpl.provideAuthRepositoryProvider.get());
    }

    private SetDoNotShowInfoTooltip setDoNotShowInfoTooltip() {
      return new SetDoNotShowInfoTooltip(appComponentImpl.provideAuthRepositoryProvider.get());
    }

    @Override
    public UnitInfoPresenter getUnitInfoPresenter() {
      // Reuses the same SetInfoSections construction as the info sections view model, but as a
      // separate instance.
      return new UnitInfoPresenter(
          appComponentImpl.provideEventSubscriberProvider.get(),
          getUnitWithState(),
          updateSensorsInfo(),
          unitInfoInitialization(),
          analyticsPostEvent(),
          setInfoSections(),
          isNeedToShowInfoTooltip(),
          setDoNotShowInfoTooltip());
    }

    @Override
    public InfoMessagesPresenter infoMessagesPresenter() {
      // Takes user messages, read marking, server time, the app navigator and the subscriber, all
      // new except the subscriber.
      return new InfoMessagesPresenter(
          getUserMessages(),
          setMessageRead(),
          getServerTimeWithZone(),
          NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule),
          appComponentImpl.provideEventSubscriberProvider.get());
    }

    @Override
    public InfoMessageDetailsPresenter infoMessageDetailsPresenter() {
      return new InfoMessageDetailsPresenter(
          getServerTimeWithZone());
    }

    @Override
    public ActiveScreenSettingsPresenter getActiveScreenSettingsPresenter() {
      return new ActiveScreenSettingsPresenter(
          NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule));
    }

    /**
     * Sets the presenter field on the view and returns it. Each injection builds a new presenter
     * with its own address lookup.
     */
    private AddressTextView injectAddressTextView(AddressTextView instance) {
      AddressTextView_MembersInjector.injectAddressTextViewPresenter(instance, addressTextViewPresenter());
      return instance;
    }

    @Override
    public void inject(AddressTextView view) {
      injectAddressTextView(view);
    }

    @Override
    public WhatsNewPresenter getWhatsNewPresenter() {
      return new WhatsNewPresenter(
          NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule));
    }

    /**
     * Both update-dialog use cases go through the app-settings repository and are used only by
     * MainPresenter.
     */
    private ShouldShowAppUpdateDialog shouldShowAppUpdateDialog() {
      return new ShouldShowAppUpdateDialog(
          appComponentImpl.provideAppSettingsRepositoryProvider.get());
    }

    private SaveVersionCodeToSkip saveVersionCodeToSkip() {
      return new SaveVersionCodeToSkip(
          appComponentImpl.provideAppSettingsRepositoryProvider.get());
    }

    @Override
    public MainPresenter getMainPresenter() {
      // Receives both the event observable and the subscriber plus settings loading, the
      // update-dialog pair and analytics posting.
      return new MainPresenter(
          appComponentImpl.provideEventObservableProvider.get(),
          appComponentImpl.provideEventSubscriberProvider.get(),
          loadSettings(),
          shouldShowAppUpdateDialog(),
          saveVersionCodeToSkip(),
          analyticsPostEvent());
    }

    @Override
    public NotificationDetailsMapPresenter getNotificationDetailsMapPresenter() {
      return new NotificationDetailsMapPresenter();
    }

    @Override
    public NotificationDetailsPresenter getNotificationDetailsPresenter() {
      // Takes the subscriber and both navigators from the navigator module, with no use cases.
      return new NotificationDetailsPresenter(
          appComponentImpl.provideEventSubscriberProvider.get(),
          NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule),
          NavigatorModule_ProvideIntentNavigatorFactory.provideIntentNavigator(navigatorModule));
    }

    /**
     * Geofence listing with visibility state and geofence details both read the geofence and auth
     * repositories.
     */
    private GetGeoFencesWithVisibilityState getGeoFencesWithVisibilityState() {
      return new GetGeoFencesWithVisibilityState(
          appComponentImpl.provideGeoFenceRepositoryProvider.get(),
          appComponentImpl.provideAuthRepositoryProvider.get());
    }

    /**
     * Visibility changes for geofences go through the auth repository only.
     */
    private ChangeGeoFenceVisibility changeGeoFenceVisibility() {
      return new ChangeGeoFenceVisibility(appComponentImpl.provideAuthRepositoryProvider.get());
    }

    /**
     * Deletion reads the auth and geofence repositories. The geofence and group list presenters
     * both take it.
     */
    private DeleteGeoFence deleteGeoFence() {
      return new DeleteGeoFence(
          appComponentImpl.provideAuthRepositoryProvider.get(),
          appComponentImpl.provideGeoFenceRepositoryProvider.get());
    }

    /**
     * The geofence notification permission check reads the settings repository.
     */
    private CanCreateGeoFencesNotification canCreateGeoFencesNotification() {
      return new CanCreateGeoFencesNotification(appComponentImpl.provideSettingsRepositoryProvider.get());
    }

    private LoadGeoFenceDetails loadGeoFenceDetails() {
      return new LoadGeoFenceDetails(
          appComponentImpl.provideGeoFenceRepositoryProvider.get(),
          appComponentImpl.provideAuthRepositoryProvider.get());
    }

    @Override
    public GeoFencesPresenter getGeoFencesPresenter() {
      // Eleven arguments, including the auth repository and the subscriber passed through
      // directly.
      return new GeoFencesPresenter(
          NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule),
          getGeoFencesWithVisibilityState(),
          changeGeoFenceVisibility(),
          deleteGeoFence(),
          canCrudGeoFences(),
          canCreateGeoFencesNotification(),
          loadGeoFenceDetails(),
          analyticsPostEvent(),
          analyticsTrackScreen(),
          appComponentImpl.provideAuthRepositoryProvider.get(),
          appComponentImpl.provideEventSubscriberProvider.get());
    }

    private GetGeoFencesGroupsForResource getGeoFencesGroupsForResource() {
      return new GetGeoFencesGroupsForResource(
          appComponentImpl.provideGeoFenceRepositoryProvider.get(),
          appComponentImpl.provideAuthRepositoryProvider.get());
    }

    private UpdateGeoFence updateGeoFence() {
      return new UpdateGeoFence(appComponentImpl.provideGeoFenceRepositoryProvider.get());
    }

    private CreateGeoFence createGeoFence() {
      return new CreateGeoFence(
          appComponentImpl.provideGeoFenceRepositoryProvider.get(),
          appComponentImpl.provideAuthRepositoryProvider.get());
    }

    /**
     * Address resolution reads only the GIS repository, the same cached one GetAddress uses.
     */
    private ResolveAddress resolveAddress() {
      return new ResolveAddress(appComponentImpl.provideGisRepositoryProvider.get());
    }

    private GetResourceMeasure getResourceMeasure() {
      return new GetResourceMeasure(appComponentImpl.provideAuthRepositoryProvider.get());
    }

    private CopyGeoFence copyGeoFence() {
      return new CopyGeoFence(appComponentImpl.provideGeoFenceRepositoryProvider.get());
    }

    @Override
    public GeoFenceDetailsPresenter getGeoFenceDetailsPresenter() {
      // Combines loading, group lookup, update, create, copy, address resolution and both measure
      // use cases for one details screen.
      return new GeoFenceDetailsPresenter(
          NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule),
          loadGeoFenceDetails(),
          getGeoFencesGroupsForResource(),
          updateGeoFence(),
          createGeoFence(),
          resolveAddress(),
          getResourceMeasure(),
          getCurrentResourceMeasure(),
          changeGeoFenceVisibility(),
          analyticsPostEvent(),
          analyticsTrackScreen(),
          appComponentImpl.provideEventSubscriberProvider.get(),
          copyGeoFence());
    }

    /**
     * Both constructor arguments read the same cached provider, so the use case receives one
     * GeoFenceRepository object twice.
     */
    private UpdateGeoFenceDescription updateGeoFenceDescription() {
      return new UpdateGeoFenceDescription(
          appComponentImpl.provideGeoFenceRepositoryProvider.get(),
          appComponentImpl.provideGeoFenceRepositoryProvider.get());
    }

    /**
     * Same wiring as the geofence description use case: one cached repository instance passed in
     * both positions.
     */
    private UpdateGeoFencesGroupDescription updateGeoFencesGroupDescription() {
      return new UpdateGeoFencesGroupDescription(
          appComponentImpl.provideGeoFenceRepositoryProvider.get(),
          appComponentImpl.provideGeoFenceRepositoryProvider.get());
    }

    @Override
    public EditDescriptionPresenter getEditDescriptionPresenter() {
      return new EditDescriptionPresenter(updateGeoFenceDescription(), updateGeoFencesGroupDescription());
    }

    /**
     * Navigation menu items are read and written through the auth repository. The getter also
     * serves RootPresenter.
     */
    private SetNavigationMenuItems setNavigationMenuItems() {
      return new SetNavigationMenuItems(appComponentImpl.provideAuthRepositoryProvider.get());
    }

    @Override
    public NavigationMenuSortPresenter getNavigationMenuSortPresenter() {
      return new NavigationMenuSortPresenter(
          getNavigationMenuItems(), setNavigationMenuItems());
    }

    /**
     * The geofence tab getter and setter read and write through the auth repository for
     * GeoFencesContentPresenter.
     */
    private GetGeoFencesTab getGeoFencesTab() {
      return new GetGeoFencesTab(appComponentImpl.provideAuthRepositoryProvider.get());
    }

    private SetGeoFencesTab setGeoFencesTab() {
      return new SetGeoFencesTab(appComponentImpl.provideAuthRepositoryProvider.get());
    }

    @Override
    public GeoFencesContentPresenter getGeoFencesContentPresenter() {
      return new GeoFencesContentPresenter(
          canCrudGeoFences(),
          getGeoFencesTab(),
          setGeoFencesTab(),
          analyticsPostEvent(),
          appComponentImpl.provideEventSubscriberProvider.get());
    }

    private GetGeoFencesGroupsWithVisibility getGeoFencesGroupsWithVisibility() {
      return new GetGeoFencesGroupsWithVisibility(
          appComponentImpl.provideGeoFenceRepositoryProvider.get(),
          appComponentImpl.provideAuthRepositoryProvider.get());
    }

    /**
     * Group visibility changes go through the auth repository, like single geofence visibility.
     */
    private ChangeGeoFencesGroupVisibility changeGeoFencesGroupVisibility() {
      return new ChangeGeoFencesGroupVisibility(appComponentImpl.provideAuthRepositoryProvider.get());
    }

    private DeleteGeoFencesGroup deleteGeoFencesGroup() {
      return new DeleteGeoFencesGroup(
          appComponentImpl.provideAuthRepositoryProvider.get(),
          appComponentImpl.provideGeoFenceRepositoryProvider.get());
    }

    @Override
    public GeoFencesGroupsPresenter getGeoFencesGroupsPresenter() {
      // Takes both the single-geofence and the group delete use cases, plus the auth repository as
      // the last argument.
      return new GeoFencesGroupsPresenter(
          NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule),
          getGeoFencesGroupsWithVisibility(),
          changeGeoFencesGroupVisibility(),
          deleteGeoFence(),
          deleteGeoFencesGroup(),
          canCrudGeoFences(),
          canCreateGeoFencesNotification(),
          loadGeoFenceDetails(),
          analyticsPostEvent(),
          analyticsTrackScreen(),
          appComponentImpl.provideEventSubscriberProvider.get(),
          appComponentImpl.provideAuthRepositoryProvider.get());
    }

    /**
     * Video unit search reads the item and command repositories.
     */
    private SearchVideoUnits searchVideoUnits() {
      return new SearchVideoUnits(
          appComponentImpl.provideItemRepositoryProvider.get(),
          appComponentImpl.provideCommandRepositoryProvider.get());
    }

    @Override
    public VideoListPresenter getVideoPresenter() {
      return new VideoListPresenter(
          searchVideoUnits(), appComponentImpl.provideEventSubscriberProvider.get(), NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule),
          analyticsTrackScreen());
    }

    /**
     * Unit stream settings are saved and read through the settings repository. The unit video and
     * live stream presenters use the getter.
     */
    private SaveUnitStreamsSettings saveUnitStreamsSettings() {
      return new SaveUnitStreamsSettings(appComponentImpl.provideSettingsRepositoryProvider.get());
    }

    private GetUnitStreamsSettings getUnitStreamsSettings() {
      return new GetUnitStreamsSettings(appComponentImpl.provideSettingsRepositoryProvider.get());
    }

    @Override
    public UnitVideoPresenter getUnitVideoPresenter() {
      return new UnitVideoPresenter(
          appComponentImpl.provideEventSubscriberProvider.get(),
          saveUnitStreamsSettings(),
          getUnitStreamsSettings(),
          NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule));
    }

    /**
     * Reads the auth repository. The live stream, file and playback presenters each take a new
     * instance.
     */
    private GetVideoUnitForMap getVideoUnitForMap() {
      return new GetVideoUnitForMap(appComponentImpl.provideAuthRepositoryProvider.get());
    }

    /**
     * Reads the item repository. The live stream and video preview presenters each take one.
     */
    private ListenUnitLocation listenUnitLocation() {
      return new ListenUnitLocation(appComponentImpl.provideItemRepositoryProvider.get());
    }

    @Override
    public LiveStreamPresenter getLiveStreamPresenter() {
      return new LiveStreamPresenter(
          getVideoUnitForMap(),
          appComponentImpl.provideEventSubscriberProvider.get(),
          NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule),
          getUnitStreamsSettings(),
          listenUnitLocation());
    }

    /**
     * File listing reads the video, item and auth repositories.
     */
    private GetVideoFiles getVideoFiles() {
      return new GetVideoFiles(
          appComponentImpl.videoRepositoryProvider.get(),
          appComponentImpl.provideItemRepositoryProvider.get(),
          appComponentImpl.provideAuthRepositoryProvider.get());
    }

    @Override
    public VideoFilesPresenter getVideoFilesPresenter() {
      return new VideoFilesPresenter(
          appComponentImpl.provideEventSubscriberProvider.get(),
          NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule),
          getVideoFiles(),
          getServerTimeWithZone());
    }

    /**
     * Deletion reads the video and auth repositories and is used only by
     * DeleteVideoFilesPresenter.
     */
    private DeleteVideoFile deleteVideoFile() {
      return new DeleteVideoFile(
          appComponentImpl.videoRepositoryProvider.get(),
          appComponentImpl.provideAuthRepositoryProvider.get());
    }

    @Override
    public DeleteVideoFilesPresenter getDeleteVideoFilesPresenter() {
      return new DeleteVideoFilesPresenter(
          appComponentImpl.provideEventSubscriberProvider.get(),
          deleteVideoFile());
    }

    /**
     * Reads the item repository. The file full-screen, playback full-screen and preview presenters
     * each take one.
     */
    private GetPositionForPlayback getPositionForPlayback() {
      return new GetPositionForPlayback(
          appComponentImpl.provideItemRepositoryProvider.get());
    }

    @Override
    public VideoFilesFullScreenPresenter getVideoFilesFullScreenPresenter() {
      // Receives the session local store itself from the root, not a repository wrapper.
      return new VideoFilesFullScreenPresenter(
          getVideoUnitForMap(),
          appComponentImpl.provideSessionLocalProvider.get(),
          getPositionForPlayback(),
          appComponentImpl.provideEventSubscriberProvider.get());
    }

    /**
     * Video settings updates write through the item repository.
     */
    private UpdateUnitVideoSettings updateUnitVideoSettings() {
      return new UpdateUnitVideoSettings(
          appComponentImpl.provideItemRepositoryProvider.get());
    }

    @Override
    public VideoSettingsPresenter getVideoSettingsPresenter() {
      return new VideoSettingsPresenter(
          updateUnitVideoSettings());
    }

    @Override
    public StreamingFullScreenPresenter getStreamingFullScreenPresenter() {
      // Also receives the session local store directly, together with the unit query and the
      // subscriber.
      return new StreamingFullScreenPresenter(
          getVideoUnitForMap(),
          appComponentImpl.provideSessionLocalProvider.get(),
          appComponentImpl.provideEventSubscriberProvider.get());
    }

    /**
     * Saving playback reads the video and auth repositories.
     */
    private SavePlayback savePlayback() {
      return new SavePlayback(
          appComponentImpl.videoRepositoryProvider.get(),
          appComponentImpl.provideAuthRepositoryProvider.get());
    }

    @Override
    public PlaybackFullScreenPresenter getPlaybackFullScreenPresenter() {
      // Receives the session local store directly as well, plus playback saving and analytics
      // posting.
      return new PlaybackFullScreenPresenter(
          getVideoUnitForMap(),
          appComponentImpl.provideSessionLocalProvider.get(),
          appComponentImpl.provideEventSubscriberProvider.get(),
          getPositionForPlayback(),
          savePlayback(),
          analyticsPostEvent());
    }

    /**
     * Playback loading reads the command, item and auth repositories.
     */
    private LoadPlayback loadPlayback() {
      return new LoadPlayback(
          appComponentImpl.provideCommandRepositoryProvider.get(),
          appComponentImpl.provideItemRepositoryProvider.get(),
          appComponentImpl.provideAuthRepositoryProvider.get());
    }

    @Override
    public PlaybackPresenter getPlaybackPresenter() {
      // Passes the auth repository through directly in addition to its use cases.
      return new PlaybackPresenter(
          appComponentImpl.provideEventSubscriberProvider.get(),
          NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule),
          getServerTimeWithZone(),
          loadPlayback(),
          getVideoUnitForMap(),
          appComponentImpl.provideAuthRepositoryProvider.get(),
          analyticsPostEvent());
    }

    /**
     * Unit location loading reads the item and auth repositories.
     */
    private LoadUnitLocations loadUnitLocations() {
      return new LoadUnitLocations(
          appComponentImpl.provideItemRepositoryProvider.get(),
          appComponentImpl.provideAuthRepositoryProvider.get());
    }

    /**
     * Camera visibility settings are saved and read through the settings repository.
     */
    private SaveVideoFilesVisibilitySettings saveVideoFilesVisibilitySettings() {
      return new SaveVideoFilesVisibilitySettings(
          appComponentImpl.provideSettingsRepositoryProvider.get());
    }

    private GetVideoFilesCameraVisibilitySettings getVideoFilesCameraVisibilitySettings() {
      return new GetVideoFilesCameraVisibilitySettings(
          appComponentImpl.provideSettingsRepositoryProvider.get());
    }

    @Override
    public VideoFilesPreviewPresenter getVideoFilesPreviewPresenter() {
      // Nine arguments combining unit, location, position, visibility settings and analytics use
      // cases.
      return new VideoFilesPreviewPresenter(
          getVideoUnitForMap(),
          appComponentImpl.provideEventSubscriberProvider.get(),
          NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule),
          loadUnitLocations(),
          getPositionForPlayback(),
          saveVideoFilesVisibilitySettings(),
          getVideoFilesCameraVisibilitySettings(),
          analyticsPostEvent(),
          listenUnitLocation());
    }

    /**
     * Resource-scoped geofence lookup reads the geofence and auth repositories.
     */
    private GetGeoFencesForResource getGeoFencesForResource() {
      return new GetGeoFencesForResource(
          appComponentImpl.provideGeoFenceRepositoryProvider.get(),
          appComponentImpl.provideAuthRepositoryProvider.get());
    }

    @Override
    public GeoFencesGroupDetailsPresenter getGeoFencesGroupDetailsPresenter() {
      // Uses the group update and create helpers defined just below, plus both measure use cases.
      return new GeoFencesGroupDetailsPresenter(
          NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule),
          getGeoFencesForResource(),
          updateGeoFencesGroup(),
          createGeoFencesGroup(),
          getResourceMeasure(),
          getCurrentResourceMeasure(),
          analyticsPostEvent(),
          appComponentImpl.provideEventSubscriberProvider.get());
    }

    private UpdateGeoFencesGroup updateGeoFencesGroup() {
      return new UpdateGeoFencesGroup(appComponentImpl.provideGeoFenceRepositoryProvider.get());
    }

    /**
     * Group creation reads the geofence and auth repositories. Group update needs only the
     * geofence repository.
     */
    private CreateGeoFencesGroup createGeoFencesGroup() {
      return new CreateGeoFencesGroup(
          appComponentImpl.provideGeoFenceRepositoryProvider.get(),
          appComponentImpl.provideAuthRepositoryProvider.get());
    }

    @Override
    public NotificationPresenter getNotificationPresenter() {
      // Receives the auth repository first, followed by permission, push check, version check and
      // creation use cases.
      return new NotificationPresenter(
          appComponentImpl.provideAuthRepositoryProvider.get(),
          analyticsPostEvent(),
          appComponentImpl.provideEventSubscriberProvider.get(),
          canCrudNotification(),
          checkPushes(),
          isLocalVersionLowerThan2204(),
          createNotification());
    }

    /**
     * The notification CRUD permission check reads the settings repository. The notification and
     * template presenters take it.
     */
    private CanCrudNotification canCrudNotification() {
      return new CanCrudNotification(appComponentImpl.provideSettingsRepositoryProvider.get());
    }

    /**
     * The history use cases below all read only the notification repository, each built new for
     * NotificationHistoryPresenter.
     */
    private RefreshNotificationMessages refreshNotificationMessages() {
      return new RefreshNotificationMessages(appComponentImpl.provideNotificationRepositoryProvider.get());
    }

    private GetNextNotificationMessages getNextNotificationMessages() {
      return new GetNextNotificationMessages(appComponentImpl.provideNotificationRepositoryProvider.get());
    }

    private GetAllNotificationNames getAllNotificationNames() {
      return new GetAllNotificationNames(appComponentImpl.provideNotificationRepositoryProvider.get());
    }

    private GetNewNotificationMessages getNewNotificationMessages() {
      return new GetNewNotificationMessages(appComponentImpl.provideNotificationRepositoryProvider.get());
    }

    private MarkAllNotificationMessagesAsRead markAllNotificationMessagesAsRead() {
      return new MarkAllNotificationMessagesAsRead(
          appComponentImpl.provideNotificationRepositoryProvider.get());
    }

    private MarkNotificationsRemoved markNotificationsRemoved() {
      return new MarkNotificationsRemoved(appComponentImpl.provideNotificationRepositoryProvider.get());
    }

    private MarkNotificationsRemovedExcept markNotificationsRemovedExcept() {
      return new MarkNotificationsRemovedExcept(
          appComponentImpl.provideNotificationRepositoryProvider.get());
    }

    private GetUnreadNotificationNames getUnreadNotificationNames() {
      return new GetUnreadNotificationNames(appComponentImpl.provideNotificationRepositoryProvider.get());
    }

    @Override
    public NotificationHistoryPresenter getNotificationHistoryPresenter() {
      // Fourteen arguments. It combines the notification history use cases with server time, both
      // analytics use cases and the auth repository.
      return new NotificationHistoryPresenter(
          appComponentImpl.provideEventSubscriberProvider.get(),
          NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule),
          refreshNotificationMessages(),
          getNextNotificationMessages(),
          getServerTimeWithZone(),
          getAllNotificationNames(),
          getNewNotificationMessages(),
          markAllNotificationMessagesAsRead(),
          markNotificationsRemoved(),
          markNotificationsRemovedExcept(),
          getUnreadNotificationNames(),
          analyticsTrackScreen(),
          analyticsPostEvent(),
          appComponentImpl.provideAuthRepositoryProvider.get());
    }

    /**
     * Enabling notifications and deleting templates both go through the notification repository.
     */
    private EnableNotification enableNotification() {
      return new EnableNotification(appComponentImpl.provideNotificationRepositoryProvider.get());
    }

    private DeleteNotificationTemplates deleteNotificationTemplates() {
      return new DeleteNotificationTemplates(
          appComponentImpl.provideNotificationRepositoryProvider.get());
    }

    @Override
    public NotificationTemplatePresenter getNotificationTemplatePresenter() {
      // Takes geofences and geofence groups as separate arguments, with other use cases between
      // them.
      return new NotificationTemplatePresenter(
          NavigatorModule_ProvideAppNavigatorFactory.provideAppNavigator(navigatorModule),
          analyticsPostEvent(),
          appComponentImpl.provideEventSubscriberProvider.get(),
          getNotificationsTemplates(),
          enableNotification(),
          getGeoFences(),
          canCrudNotification(),
          deleteNotificationTemplates(),
          getGeoFencesGroups());
    }

    @Override
    public void inject(MainActivity mainActivity) {
      // No members to inject for this class.
    }

    @Override
    public void inject(SingleLoginController singleLoginController) {
      // No members to inject for this class.
    }

    @Override
    public void inject(NotificationFlowController notificationFlowController) {
      // No members to inject for this class.
    }

    /**
     * Stores the root and both modules and builds nothing, so each getter does its work on demand.
     */
    private ActivityComponentImpl(
        AppComponentImpl appComponentImpl, ActivityModule activityModuleParam, NavigatorModule navigatorModuleParam) {
      this.appComponentImpl = appComponentImpl;
      this.navigatorModule = navigatorModuleParam;
      this.activityModule = activityModuleParam;
    }
  }

  /**
   * Injects analytics and stream-link use cases into custom views, adapters and view holders. Like
   * the other children it caches nothing of its own: every injection creates new use cases over
   * the root's shared repositories.
   */
  private static final class ViewComponentImpl implements ViewComponent {
    private final ViewComponentImpl viewComponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    /**
     * Builds GetStreamLinkFromDevice inline from the video and auth repositories, the same pair
     * the activity component's helper uses.
     */
    private StreamingView injectStreamingView(StreamingView instance) {
      StreamingView_MembersInjector.injectGetStreamLinkFromDevice(instance, new GetStreamLinkFromDevice(appComponentImpl.videoRepositoryProvider.get(), appComponentImpl.provideAuthRepositoryProvider.get()));
      StreamingView_MembersInjector.injectAnalyticsPostEvent(instance, analyticsPostEvent());
      return instance;
    }

    /**
     * Built the same way as the activity component's helper; each call wraps the cached analytics
     * repository.
     */
    private AnalyticsPostEvent analyticsPostEvent() {
      return new AnalyticsPostEvent(appComponentImpl.provideAnalyticsRepositoryProvider.get());
    }

    @Override
    public void inject(StreamingView streamingView) {
      injectStreamingView(streamingView);
    }

    /**
     * The full-screen streaming view receives the same two injections as the inline streaming
     * view, each a new instance.
     */
    private StreamingViewFullScreen injectStreamingViewFullScreen(StreamingViewFullScreen instance) {
      StreamingViewFullScreen_MembersInjector.injectGetStreamLinkFromDevice(instance, new GetStreamLinkFromDevice(appComponentImpl.videoRepositoryProvider.get(), appComponentImpl.provideAuthRepositoryProvider.get()));
      StreamingViewFullScreen_MembersInjector.injectAnalyticsPostEvent(instance, analyticsPostEvent());
      return instance;
    }

    @Override
    public void inject(StreamingViewFullScreen streamingViewFullScreen) {
      injectStreamingViewFullScreen(streamingViewFullScreen);
    }

    /**
     * Unlike the two streaming views, the playback view receives only the stream-link use case and
     * no analytics.
     */
    private PlaybackViewFullScreen injectPlaybackViewFullScreen(PlaybackViewFullScreen instance) {
      PlaybackViewFullScreen_MembersInjector.injectGetStreamLinkFromDevice(instance, new GetStreamLinkFromDevice(appComponentImpl.videoRepositoryProvider.get(), appComponentImpl.provideAuthRepositoryProvider.get()));
      return instance;
    }

    @Override
    public void inject(PlaybackViewFullScreen playbackViewFullScreen) {
      injectPlaybackViewFullScreen(playbackViewFullScreen);
    }

    @Override
    public void inject(VideoFilesView videoFilesView) {
      // No members to inject for this class.
    }

    /**
     * Adapters and view holders each receive only a new AnalyticsPostEvent.
     */
    private UnitsListAdapter injectUnitsListAdapter(UnitsListAdapter instance) {
      UnitsListAdapter_MembersInjector.injectAnalyticsPostEvent(instance, analyticsPostEvent());
      return instance;
    }

    @Override
    public void inject(UnitsListAdapter unitsListAdapter) {
      injectUnitsListAdapter(unitsListAdapter);
    }

    private ItemViewHolder injectItemViewHolder(ItemViewHolder instance) {
      ItemViewHolder_MembersInjector.injectAnalyticsPostEvent(instance, analyticsPostEvent());
      return instance;
    }

    @Override
    public void inject(ItemViewHolder itemViewHolder) {
      injectItemViewHolder(itemViewHolder);
    }

    private GeofenceViewHolder injectGeofenceViewHolder(GeofenceViewHolder instance) {
      GeofenceViewHolder_MembersInjector.injectAnalyticsPostEvent(instance, analyticsPostEvent());
      return instance;
    }

    @Override
    public void inject(GeofenceViewHolder geofenceViewHolder) {
      injectGeofenceViewHolder(geofenceViewHolder);
    }

    private GeoFencesListAdapter injectGeoFencesListAdapter(GeoFencesListAdapter instance) {
      GeoFencesListAdapter_MembersInjector.injectAnalyticsPostEvent(instance, analyticsPostEvent());
      return instance;
    }

    @Override
    public void inject(GeoFencesListAdapter geoFencesListAdapter) {
      injectGeoFencesListAdapter(geoFencesListAdapter);
    }

    private ViewComponentImpl(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }
  }

  /**
   * Carries only the root reference and has no module setters.
   */
  private static final class ViewComponentBuilder implements ViewComponent.Builder {
    private final AppComponentImpl appComponentImpl;

    @Override
    public ViewComponent build() {
      return new ViewComponentImpl(appComponentImpl);
    }

    private ViewComponentBuilder(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }
  }

  /**
   * Collects modules for the root component. Setters reject null immediately through checkNotNull.
   * Only AppModule has no default; the other three are created with their no-argument constructors
   * in build() when not set.
   */
  public static final class Builder {
    private AppModule appModule;

    private EventFactoryModule eventFactoryModule;

    private RepositoriesModule repositoriesModule;

    private DataSourceModule dataSourceModule;

    public Builder appModule(AppModule appModuleParam) {
      this.appModule = Preconditions.checkNotNull(appModuleParam);
      return this;
    }

    public Builder eventFactoryModule(EventFactoryModule eventFactoryModuleParam) {
      this.eventFactoryModule = Preconditions.checkNotNull(eventFactoryModuleParam);
      return this;
    }

    public Builder repositoriesModule(RepositoriesModule repositoriesModuleParam) {
      this.repositoriesModule = Preconditions.checkNotNull(repositoriesModuleParam);
      return this;
    }

    public Builder dataSourceModule(DataSourceModule dataSourceModuleParam) {
      this.dataSourceModule = Preconditions.checkNotNull(dataSourceModuleParam);
      return this;
    }

    /**
     * For example, builder().appModule(m).build() passes m plus three new default modules to the
     * root. Calling build() without appModule throws IllegalStateException before any module is
     * defaulted.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // Defaulting stores the module on this builder, so a second build() reuses the module
      // objects created here while still creating a new component.
      if (eventFactoryModule == null) {
        this.eventFactoryModule = new EventFactoryModule();
      }
      if (repositoriesModule == null) {
        this.repositoriesModule = new RepositoriesModule();
      }
      if (dataSourceModule == null) {
        this.dataSourceModule = new DataSourceModule();
      }
      // The root's constructor runs initialize, so provider wiring happens here. Repositories and
      // data sources are built only on their first get().
      return new AppComponentImpl(appModule, eventFactoryModule, repositoriesModule, dataSourceModule);
    }

    /**
     * Private, so the only way to obtain a builder is DaggerAppComponent.builder().
     */
    private Builder() {}
  }
}
