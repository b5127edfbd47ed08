package com.jalberix.wialon.data.repository.session;
import com.jalberix.wialon.data.model.DriverData;
import com.jalberix.wialon.data.model.GroupData;
import com.jalberix.wialon.data.model.MonitoringMode;
import com.jalberix.wialon.data.model.ProfileTypeLibraryItemData;
import com.jalberix.wialon.data.model.SessionData;
import com.jalberix.wialon.data.model.UserData;
import com.jalberix.wialon.data.model.item.MobileAppData;
import com.jalberix.wialon.data.model.item.UnitData;
import com.jalberix.wialon.data.repository.UnitStreamsSettingsData;
import com.jalberix.wialon.data.repository.map.MapProviderData;
import com.jalberix.wialon.data.repository.notification.NotificationData;
import com.jalberix.wialon.data.repository.reports.ReportTemplateData;
import com.jalberix.wialon.domain.entities.ServerTime;
import com.jalberix.wialon.data.wialon.ItemType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;


/**
 * Session state kept on the device, read by repositories that need the current sid, user, resource
 * and map settings. Remote calls live in SessionRemote.
 */
public interface SessionLocal {

    /**
     * Result is keyed by item type, so callers look up the ids for one type without scanning every
     * set.
     */
    Map<ItemType, Set<Long>> getAllSessionIds(boolean isUnitsMonitoringMode);

    /**
     * The second DST window is nullable, so a zone with only one transition pair can pass just the
     * first.
     */
    void setDst(long dstFrom1, long dstTo1, Long dstFrom2, Long dstTo2);

    /**
     * Groups come in with the session so that group membership is stored together with the session
     * it belongs to.
     */
    void initSession(SessionData session, List<GroupData> groups);

    boolean isWialonLocalExpired();

    boolean isExpirationAlertFull();

    void setExpirationAlertFull(boolean isExpirationAlertFull);

    void updateUserFields(UserData user);

    Long getDateOfExpiration();

    kotlin.Pair<Long, String> getDateOfExpirationAlert();

    void setUseGroupUnits(boolean value);

    boolean isGroupUnits();

    String getlang();

    int getDeviceDensity();

    int getMeasureUser();

    Map<Long, Long> getAllResourcesAccess();

    void setResourceAccess(Map<Long, Long> userAccessLevel);

    long getUserAccessLevel();

    /**
     * Returns null when no access level is stored for the resource, which is not the same as
     * access level zero.
     */
    Long getResourceAccess(long resourceId);

    long getResourceId();

    /**
     * Null follows the same rule as getResourceAccess for the current resource id.
     */
    Long getCurrentResourceAccess();

    int getCurrentResourceMeasure();

    void setResourceMeasure(Map<Long, Integer> measureResource);

    int getResourceMeasure(long resourceId);

    int getZonesFlag();

    int getTimeZone();

    int getTimeZoneInServerFormat();

    String getGisSid();

    Long getGPRSDuration();

    long getUserMoveDuration();

    String getAjaxVersion();

    String getGeoCodingProvider();

    Integer getAddressFormatFlags();

    Double getAddressFormatCityRadius();

    Double getAddressFormatDistFromUnit();

    String getSid();

    /**
     * The flag stays as it is until setSidChanged clears it, so readers must reset it themselves
     * after acting on a new sid.
     */
    boolean isSidChanged();

    void setSidChanged(boolean value);

    boolean isLocalVersionLowerThan2204();

    boolean isLocalVersionLowerThan2304();

    List<DriverData> getDrivers();

    void setDrivers(List<DriverData> drivers);

    HashMap<Long, List<Long>> getMapZones();

    HashMap<Long, List<Long>> getShownGeoFences();

    HashMap<Long, List<Long>> getShownGeoFencesInGroups();

    int getGeoFencesTab();

    String getGeoFencesParam();

    void setGeoFencesParam(String param);

    boolean isUseGeoFences();

    void setUseGeoFences(boolean value);

    boolean isUseUnitName();

    void setUseUnitName(boolean value);

    boolean isUseDriverName();

    void setUseDriverName(boolean value);

    boolean isUseUnitIcon();

    void setUseUnitIcon(boolean value);

    boolean isShowDirection();

    void setShowDirection(boolean value);

    void setIgnoreGeoFencesVisibilityUpdate(boolean value);

    boolean isIgnoreGeoFencesVisibilityUpdate();

    List<MobileAppData> getMobileAppProperties();

    MobileAppData getMobileApp(String fcmToken);

    void addMobileApp(MobileAppData mobileAppData);

    void removeMobileApp(MobileAppData mobileAppData);

    ServerTime getServerTimeWithZone();

    /**
     * Takes an explicit time, unlike getServerTimeWithZone, so the DST shift is judged for that
     * moment and not for now.
     */
    ServerTime getServerTimeWithDstZone(long time);

    List<String> getResources();

    void setResources(List<String> resources);

    int getMapLayer();

    void setMapLayer(int layer);

    void setCanChangePassword(boolean canChangePassword);

    boolean canChangePassword();

    boolean canChangeServer();

    void logout();

    List<NotificationData> getNotificationTemplates();

    void setNotificationTemplates(List<NotificationData> notifications);

    List<ProfileTypeLibraryItemData> getTypeLibrary();

    void setTypeLibrary(List<ProfileTypeLibraryItemData> typeLibraryItems);

    List<ReportTemplateData> getReportTemplates();

    void setReportTemplates(List<ReportTemplateData> reportTemplates);

    String getServerUrl();

    long getUserId();

    String getUserName();

    String getUserEmail();

    boolean isUseGoogleTraffic();

    void setUseGoogleTraffic(boolean value);

    List<MapProviderData> getMapProviderKeys();

    void setMapProviderKeys(List<MapProviderData> keys);

    void setServerTime(long serverTime);

    long getServerTime();

    void setMonitoringMode(MonitoringMode monitoringMode);

    MonitoringMode getMonitoringMode();

    void setCurrentUnitId(Long currentUnitId);

    Long getCurrentUnitId();

    void setAddUnitsIfMonitoringListIsEmpty(boolean value);

    boolean getAddUnitsIfMonitoringListIsEmpty();

    String getVideoToken();

    void setVideoToken(String token);

    Long getVideoMapUnitID();

    void saveVideoMapUnitId(Long unitId);

    void saveUnitForVideoMap(UnitData item);

    UnitData getUnitForVideoMap();

    List<Long> getUpdatedMobileMonitoringUnitIds();

    List<Long> getUpdatedMonitoringUnitIds();

    List<Long> getMonitoringGroupsIds(boolean isHosting);

    /**
     * The same stored ids can be filtered by hosting mode and by tab, so callers must pass both
     * flags consistently with the matching update.
     */
    List<Long> getMonitoringUnitIds(boolean isHosting, boolean isUnitsTab);

    /**
     * One overload stores plain unit ids and the other stores group ids with their units. Both are
     * keyed by hosting mode.
     */
    void updateMonitoringIds(List<Long> units, boolean isHosting);

    void updateMonitoringIds(Map<Long, List<Long>> groups, boolean isHosting);

    /**
     * Returns an Int alongside storing the flag. Callers get that result from the setter itself.
     */
    int setUseUnitTrace(boolean value);

    boolean isUseUnitTrace();

    boolean isParametersAvailable();

    UnitStreamsSettingsData getUnitStreamsSettings(long unitId);

    void saveUnitStreamsSettings(long unitId, UnitStreamsSettingsData settings);

    /**
     * Settings are keyed by unit and file timestamp, so each recorded file keeps its own camera
     * visibility apart from the live stream settings.
     */
    void saveVideoFilesCameraVisibilitySettings(long unitId, String fileTimestamp,
                                               UnitStreamsSettingsData settings);

    UnitStreamsSettingsData getVideoFilesCameraVisibilitySettings(long unitId, String fileTimestamp);

    String getDateTimeFormat();

    void setDateTimeFormat(String dateTimeFormat);

    int getFirstWeekDay();

    void setFirstWeekDay(int firstDayOfWeek);

    boolean isShowZoomButton();

    void setShowZoomButton(boolean value);

    long getLastUserRefreshTime();

    void setLastUserRefreshTime(long time);

    boolean isHostingMonitoringMode();

    String getToken();

    void setToken(String token);

    int getServerUrlHash();

    boolean getPostUnitSearchAnalytics();

    void setPostUnitSearchAnalytics(boolean value);

    boolean getPostUnitGroupSearchAnalytics();

    void setPostUnitGroupSearchAnalytics(boolean value);

    boolean getPostGeoFenceGroupSearchAnalytics();

    void setPostGeoFenceGroupSearchAnalytics(boolean value);

    boolean getPostGeoFenceSearchAnalytics();

    void setPostGeoFenceSearchAnalytics(boolean value);

    boolean getLogEnablingOfDriverNamesOnMap();

    void setLogEnablingOfDriverNamesOnMap(boolean value);

    boolean isUseGeoFencesInsteadAddress();

    void setUseGeoFencesInsteadAddress(boolean value);
}

