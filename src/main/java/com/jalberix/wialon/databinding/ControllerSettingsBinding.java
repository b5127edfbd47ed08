/*
 * Binds the views of the controller_settings layout to typed fields, so callers reach each
 * settings row, switch, label and divider without calling findViewById themselves. Either inflate
 * overload builds the view tree, may add it to a parent, and hands the root to bind. bind looks up
 * every required child by id and passes them all to the private constructor, so an instance exists
 * only when every one was found. The root must be a CoordinatorLayout and is exposed both through
 * getRoot and through settingsCoordinator. A layout that lacks any listed id makes bind throw a
 * NullPointerException naming the first missing id.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.support.views.TitleSubtitleView;

/**
 * Holds no state beyond final view references set once at construction, so a binding stays tied to
 * the one view tree it was bound from; inflating again yields a new, separate instance.
 */
public final class ControllerSettingsBinding implements ViewBinding {
  /**
   * Private top view of the tree, returned by getRoot; bind fills it and settingsCoordinator with
   * the same CoordinatorLayout object.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TitleSubtitleView activeScreenSection;

  @NonNull
  public final View bottomNotificationsInfoBlockDivider;

  @NonNull
  public final TitleSubtitleView changePassword;

  @NonNull
  public final SwitchCompat displayNotificationsSwitch;

  @NonNull
  public final TitleSubtitleView documentation;

  @NonNull
  public final ImageView expirationAlertBadge;

  /**
   * A ConstraintLayout Group only holds references to other views; setting its visibility changes
   * the views it references, not a view of its own.
   */
  @NonNull
  public final Group expirationAlertGroup;

  @NonNull
  public final TextView expirationMessage;

  @NonNull
  public final TitleSubtitleView feedBack;

  @NonNull
  public final FrameLayout feedbackBottomSpace;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final FrameLayout geofencesAsAddresses;

  @NonNull
  public final SwitchCompat geofencesAsAddressesSwitch;

  @NonNull
  public final TextView helpSettingsBlockTextView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView infoMessageChevron;

  @NonNull
  public final TextView infoMessageTextView;

  @NonNull
  public final FrameLayout infoMessages;

  @NonNull
  public final Group infoMessagesGroup;

  @NonNull
  public final TitleSubtitleView infoSections;

  @NonNull
  public final TextView interfacesSettingsTextView;

  @NonNull
  public final CardView logoutButton;

  @NonNull
  public final TitleSubtitleView mapSettings;

  @NonNull
  public final TitleSubtitleView navigationBar;

  @NonNull
  public final FrameLayout notificationsBlock;

  @NonNull
  public final TextView notificationsInfoTextView;

  @NonNull
  public final TextView notificationsSettingsTextView;

  @NonNull
  public final SwitchCompat notificationsSwitch;

  @NonNull
  public final TextView otherSettingsBlockTextView;

  @NonNull
  public final TitleSubtitleView ringtonesSection;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Bound by casting the root rather than by an id lookup, so this is the same object getRoot
   * returns.
   */
  @NonNull
  public final CoordinatorLayout settingsCoordinator;

  @NonNull
  public final TextView tapToChangeAccountTextView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View topNotificationsSettingDivider;

  @NonNull
  public final View topOtherBlockDivider;

  @NonNull
  public final FrameLayout unitHistory;

  @NonNull
  public final TextView unreadMessagesCountTextView;

  @NonNull
  public final TextView userName;

  @NonNull
  public final ImageView userNameIcon;

  @NonNull
  public final TextView version;

  /**
   * Private, so bind is the only way to get an instance; each argument is stored as given, in the
   * same order as the field declarations.
   */
  private ControllerSettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TitleSubtitleView activeScreenSection,
      @NonNull View bottomNotificationsInfoBlockDivider, @NonNull TitleSubtitleView changePassword,
      @NonNull SwitchCompat displayNotificationsSwitch, @NonNull TitleSubtitleView documentation,
      @NonNull ImageView expirationAlertBadge, @NonNull Group expirationAlertGroup,
      @NonNull TextView expirationMessage, @NonNull TitleSubtitleView feedBack,
      @NonNull FrameLayout feedbackBottomSpace, @NonNull FrameLayout frameLayout,
      @NonNull FrameLayout geofencesAsAddresses,
      @NonNull SwitchCompat geofencesAsAddressesSwitch,
      @NonNull TextView helpSettingsBlockTextView, @NonNull ImageView imageView,
      @NonNull ImageView infoMessageChevron, @NonNull TextView infoMessageTextView,
      @NonNull FrameLayout infoMessages, @NonNull Group infoMessagesGroup,
      @NonNull TitleSubtitleView infoSections, @NonNull TextView interfacesSettingsTextView,
      @NonNull CardView logoutButton, @NonNull TitleSubtitleView mapSettings,
      @NonNull TitleSubtitleView navigationBar, @NonNull FrameLayout notificationsBlock,
      @NonNull TextView notificationsInfoTextView,
      @NonNull TextView notificationsSettingsTextView, @NonNull SwitchCompat notificationsSwitch,
      @NonNull TextView otherSettingsBlockTextView,
      @NonNull TitleSubtitleView ringtonesSection, @NonNull ScrollView scrollView,
      @NonNull CoordinatorLayout settingsCoordinator,
      @NonNull TextView tapToChangeAccountTextView, @NonNull Toolbar toolbar,
      @NonNull View topNotificationsSettingDivider, @NonNull View topOtherBlockDivider,
      @NonNull FrameLayout unitHistory, @NonNull TextView unreadMessagesCountTextView,
      @NonNull TextView userName, @NonNull ImageView userNameIcon, @NonNull TextView version) {
    this.rootView = rootView;
    this.activeScreenSection = activeScreenSection;
    this.bottomNotificationsInfoBlockDivider = bottomNotificationsInfoBlockDivider;
    this.changePassword = changePassword;
    this.displayNotificationsSwitch = displayNotificationsSwitch;
    this.documentation = documentation;
    this.expirationAlertBadge = expirationAlertBadge;
    this.expirationAlertGroup = expirationAlertGroup;
    this.expirationMessage = expirationMessage;
    this.feedBack = feedBack;
    this.feedbackBottomSpace = feedbackBottomSpace;
    this.frameLayout = frameLayout;
    this.geofencesAsAddresses = geofencesAsAddresses;
    this.geofencesAsAddressesSwitch = geofencesAsAddressesSwitch;
    this.helpSettingsBlockTextView = helpSettingsBlockTextView;
    this.imageView = imageView;
    this.infoMessageChevron = infoMessageChevron;
    this.infoMessageTextView = infoMessageTextView;
    this.infoMessages = infoMessages;
    this.infoMessagesGroup = infoMessagesGroup;
    this.infoSections = infoSections;
    this.interfacesSettingsTextView = interfacesSettingsTextView;
    this.logoutButton = logoutButton;
    this.mapSettings = mapSettings;
    this.navigationBar = navigationBar;
    this.notificationsBlock = notificationsBlock;
    this.notificationsInfoTextView = notificationsInfoTextView;
    this.notificationsSettingsTextView = notificationsSettingsTextView;
    this.notificationsSwitch = notificationsSwitch;
    this.otherSettingsBlockTextView = otherSettingsBlockTextView;
    this.ringtonesSection = ringtonesSection;
    this.scrollView = scrollView;
    this.settingsCoordinator = settingsCoordinator;
    this.tapToChangeAccountTextView = tapToChangeAccountTextView;
    this.toolbar = toolbar;
    this.topNotificationsSettingDivider = topNotificationsSettingDivider;
    this.topOtherBlockDivider = topOtherBlockDivider;
    this.unitHistory = unitHistory;
    this.unreadMessagesCountTextView = unreadMessagesCountTextView;
    this.userName = userName;
    this.userNameIcon = userNameIcon;
    this.version = version;
  }

  /**
   * Returns the tree's top view, for example to pass to setContentView or to return from a
   * controller's view-creation callback.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment, so layout attributes on the root element are not
   * resolved against any container.
   */
  @NonNull
  public static ControllerSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Builds a fresh view tree on every call; the parent, when given, supplies layout parameters for
   * the root, and attachToParent decides whether the root is also added to it.
   */
  @NonNull
  public static ControllerSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachment off, because attaching here would make inflate return the
    // parent instead of the layout's own root, and bind needs that root.
    View root = inflater.inflate(R.layout.controller_settings, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches the tree under rootView for each required id, in the order of the fields, and builds
   * the binding only after all of them are found. If one is missing, it throws a
   * NullPointerException whose message holds that id's resource name. Works on any view, not just
   * one made by inflate here, as long as it is a CoordinatorLayout holding every id.
   */
  @NonNull
  public static ControllerSettingsBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on the first missing view, keeping its id for the error.
    int id;
    // The block ends in a return, so control reaches the code after it only through a break, with
    // id holding the id that failed.
    missingId: {
      id = R.id.activeScreenSection;
      // findChildViewById searches the children of rootView and not rootView itself; its generic
      // result is cast to the declared type, so a view of another class under this id fails here
      // with ClassCastException rather than returning null.
      TitleSubtitleView activeScreenSection = ViewBindings.findChildViewById(rootView, id);
      if (activeScreenSection == null) {
        break missingId;
      }

      id = R.id.bottomNotificationsInfoBlockDivider;
      View bottomNotificationsInfoBlockDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomNotificationsInfoBlockDivider == null) {
        break missingId;
      }

      id = R.id.changePassword;
      TitleSubtitleView changePassword = ViewBindings.findChildViewById(rootView, id);
      if (changePassword == null) {
        break missingId;
      }

      id = R.id.displayNotificationsSwitch;
      SwitchCompat displayNotificationsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (displayNotificationsSwitch == null) {
        break missingId;
      }

      id = R.id.documentation;
      TitleSubtitleView documentation = ViewBindings.findChildViewById(rootView, id);
      if (documentation == null) {
        break missingId;
      }

      id = R.id.expirationAlertBadge;
      ImageView expirationAlertBadge = ViewBindings.findChildViewById(rootView, id);
      if (expirationAlertBadge == null) {
        break missingId;
      }

      id = R.id.expirationAlertGroup;
      // A Group is found like any other view, so the layout must give it this id inside the tree.
      Group expirationAlertGroup = ViewBindings.findChildViewById(rootView, id);
      if (expirationAlertGroup == null) {
        break missingId;
      }

      id = R.id.expirationMessage;
      TextView expirationMessage = ViewBindings.findChildViewById(rootView, id);
      if (expirationMessage == null) {
        break missingId;
      }

      id = R.id.feedBack;
      TitleSubtitleView feedBack = ViewBindings.findChildViewById(rootView, id);
      if (feedBack == null) {
        break missingId;
      }

      id = R.id.feedbackBottomSpace;
      FrameLayout feedbackBottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (feedbackBottomSpace == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.geofencesAsAddresses;
      FrameLayout geofencesAsAddresses = ViewBindings.findChildViewById(rootView, id);
      if (geofencesAsAddresses == null) {
        break missingId;
      }

      id = R.id.geofencesAsAddressesSwitch;
      SwitchCompat geofencesAsAddressesSwitch = ViewBindings.findChildViewById(rootView, id);
      if (geofencesAsAddressesSwitch == null) {
        break missingId;
      }

      id = R.id.helpSettingsBlockTextView;
      TextView helpSettingsBlockTextView = ViewBindings.findChildViewById(rootView, id);
      if (helpSettingsBlockTextView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.infoMessageChevron;
      ImageView infoMessageChevron = ViewBindings.findChildViewById(rootView, id);
      if (infoMessageChevron == null) {
        break missingId;
      }

      id = R.id.infoMessageTextView;
      TextView infoMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (infoMessageTextView == null) {
        break missingId;
      }

      id = R.id.infoMessages;
      FrameLayout infoMessages = ViewBindings.findChildViewById(rootView, id);
      if (infoMessages == null) {
        break missingId;
      }

      id = R.id.infoMessagesGroup;
      Group infoMessagesGroup = ViewBindings.findChildViewById(rootView, id);
      if (infoMessagesGroup == null) {
        break missingId;
      }

      id = R.id.infoSections;
      TitleSubtitleView infoSections = ViewBindings.findChildViewById(rootView, id);
      if (infoSections == null) {
        break missingId;
      }

      id = R.id.interfacesSettingsTextView;
      TextView interfacesSettingsTextView = ViewBindings.findChildViewById(rootView, id);
      if (interfacesSettingsTextView == null) {
        break missingId;
      }

      id = R.id.logoutButton;
      // The logout entry is held as a CardView, so a layout that puts a plain view under this id
      // fails the cast here.
      CardView logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.mapSettings;
      TitleSubtitleView mapSettings = ViewBindings.findChildViewById(rootView, id);
      if (mapSettings == null) {
        break missingId;
      }

      id = R.id.navigationBar;
      TitleSubtitleView navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.notificationsBlock;
      FrameLayout notificationsBlock = ViewBindings.findChildViewById(rootView, id);
      if (notificationsBlock == null) {
        break missingId;
      }

      id = R.id.notificationsInfoTextView;
      TextView notificationsInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (notificationsInfoTextView == null) {
        break missingId;
      }

      id = R.id.notificationsSettingsTextView;
      TextView notificationsSettingsTextView = ViewBindings.findChildViewById(rootView, id);
      if (notificationsSettingsTextView == null) {
        break missingId;
      }

      id = R.id.notificationsSwitch;
      SwitchCompat notificationsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (notificationsSwitch == null) {
        break missingId;
      }

      id = R.id.otherSettingsBlockTextView;
      TextView otherSettingsBlockTextView = ViewBindings.findChildViewById(rootView, id);
      if (otherSettingsBlockTextView == null) {
        break missingId;
      }

      id = R.id.ringtonesSection;
      TitleSubtitleView ringtonesSection = ViewBindings.findChildViewById(rootView, id);
      if (ringtonesSection == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The root is taken directly because the id lookup skips rootView itself; the cast throws
      // ClassCastException if the root is not a CoordinatorLayout. id is not updated here, and the
      // next lookup overwrites it before any break can happen.
      CoordinatorLayout settingsCoordinator = (CoordinatorLayout) rootView;

      id = R.id.tapToChangeAccountTextView;
      TextView tapToChangeAccountTextView = ViewBindings.findChildViewById(rootView, id);
      if (tapToChangeAccountTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // This is the androidx.appcompat Toolbar, so a platform Toolbar under this id fails the cast
      // here.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topNotificationsSettingDivider;
      View topNotificationsSettingDivider = ViewBindings.findChildViewById(rootView, id);
      if (topNotificationsSettingDivider == null) {
        break missingId;
      }

      id = R.id.topOtherBlockDivider;
      View topOtherBlockDivider = ViewBindings.findChildViewById(rootView, id);
      if (topOtherBlockDivider == null) {
        break missingId;
      }

      id = R.id.unitHistory;
      FrameLayout unitHistory = ViewBindings.findChildViewById(rootView, id);
      if (unitHistory == null) {
        break missingId;
      }

      id = R.id.unreadMessagesCountTextView;
      TextView unreadMessagesCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (unreadMessagesCountTextView == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.userNameIcon;
      ImageView userNameIcon = ViewBindings.findChildViewById(rootView, id);
      if (userNameIcon == null) {
        break missingId;
      }

      id = R.id.version;
      // Last required lookup; passing it means every field has a non-null view.
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // The root is cast again to fill the private field, so rootView and settingsCoordinator
      // point at the same object.
      return new ControllerSettingsBinding((CoordinatorLayout) rootView, activeScreenSection,
          bottomNotificationsInfoBlockDivider, changePassword, displayNotificationsSwitch,
          documentation, expirationAlertBadge, expirationAlertGroup, expirationMessage, feedBack,
          feedbackBottomSpace, frameLayout, geofencesAsAddresses, geofencesAsAddressesSwitch,
          helpSettingsBlockTextView, imageView, infoMessageChevron, infoMessageTextView,
          infoMessages, infoMessagesGroup, infoSections, interfacesSettingsTextView, logoutButton,
          mapSettings, navigationBar, notificationsBlock, notificationsInfoTextView,
          notificationsSettingsTextView, notificationsSwitch, otherSettingsBlockTextView,
          ringtonesSection, scrollView, settingsCoordinator, tapToChangeAccountTextView, toolbar,
          topNotificationsSettingDivider, topOtherBlockDivider, unitHistory,
          unreadMessagesCountTextView, userName, userNameIcon, version);
    }
    // Turns the numeric id of the first missing view into its full resource name; for example, if
    // toolbar is absent, id holds R.id.toolbar and the message ends in the app package followed by
    // ":id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so callers see a missing required view as an unchecked
    // failure right at bind time, not as a null field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
