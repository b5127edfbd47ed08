/*
 * Runs the settings screen: it inflates the view binding, wires each row either to a presenter
 * call or to a child controller pushed on the router, and shows whatever the presenter sends back
 * through the ContractView callbacks. The ringtone index, block screen mode and user name are
 * cached in fields when settings and the user load, then read again when the ringtone or active
 * screen dialogs open and when logging out. The two pickers report back through listener
 * callbacks, which update the cached index and the row subtitle and then forward the choice to the
 * presenter. Most callbacks return early when no view exists, because the binding belongs to the
 * current view.
 */
package com.jalberix.wialon.presentation.settings

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerSettingsBinding
import com.jalberix.wialon.domain.entities.AppUser
import com.jalberix.wialon.domain.entities.Settings
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.login.account.AccountsListController
import com.jalberix.wialon.presentation.root.RootContract
import com.jalberix.wialon.presentation.settings.activescreensettings.ActiveScreenSettingsController
import com.jalberix.wialon.presentation.settings.infosections.InfoSectionController
import com.jalberix.wialon.presentation.settings.logout.LogoutController
import com.jalberix.wialon.presentation.settings.mapsettings.MapSettingsController
import com.jalberix.wialon.presentation.settings.navigationmenu.NavigationMenuSortController
import com.jalberix.wialon.presentation.settings.passwordchange.PasswordChangeController
import com.jalberix.wialon.presentation.settings.ringtones.RingtoneListController
import com.jalberix.wialon.presentation.support.getDeviceNameForNotification
import com.jalberix.wialon.presentation.support.gone
import com.jalberix.wialon.presentation.support.visible
import com.jalberix.wialon.presentation.support.common.showYesNoDialog

class SettingsController : BaseController<SettingsContract.ContractView, SettingsContract.Presenter>(), SettingsContract.ContractView, RingtoneListController.RingtoneListListener, ActiveScreenSettingsController.ActiveScreenSettingsListener {
    /**
     * Assigned in onCreateView, so reading it before the first view is created throws; this is why
     * the view callbacks check view first.
     */
    private lateinit var binding: ControllerSettingsBinding
    /**
     * Set in onSettingsLoaded from the sounds_values array, using the ringtone id as the index.
     */
    var soundValue: String? = null
    /**
     * Holds this default until onUserLoaded replaces it; logout passes whichever value is current.
     */
    var userName: String = "Accounts"
    /**
     * Index into the sounds_values and sounds_names arrays; showRingtonesDialog unwraps it with
     * !!, so it must not be null when the row is clicked.
     */
    var currentRingtoneId: Int? = 0
    /**
     * Index into block_screen_values; showActiveScreenSettingsDialog unwraps it with !!.
     */
    var currentBlockScreenMode: Int? = 0

    override fun isVisible(visible: Boolean) = super.isVisible(visible)

    override fun createPresenter(): SettingsContract.Presenter {
        return component.settingsPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = ControllerSettingsBinding.inflate(inflater, container, false)

        binding.logoutButton.setOnClickListener { logout() }
        binding.userName.text = ""
        // performClick toggles the switch first, so isChecked already holds the new state; for
        // example, off becomes on and the presenter receives true.
        binding.unitHistory.setOnClickListener {
            binding.displayNotificationsSwitch.performClick()
            presenter?.setDisplayNotifications(binding.displayNotificationsSwitch.isChecked)
        }

        // Same pattern as the unit history row: toggle first, then send the switch's new state to
        // the presenter.
        binding.geofencesAsAddresses.setOnClickListener {
            binding.geofencesAsAddressesSwitch.performClick()
            presenter?.setGeofenceInsteadAddressEnable(binding.geofencesAsAddressesSwitch.isChecked)
        }

        binding.mapSettings.setOnClickListener { showMapSettings() }
        binding.ringtonesSection.setOnClickListener { showRingtonesDialog() }
        binding.activeScreenSection.setOnClickListener { showActiveScreenSettingsDialog() }
        binding.changePassword.setOnClickListener { showFullScreen(PasswordChangeController()) }

        // The documentation row stays visible only for these four package names; for any other
        // package it is hidden and the feedback row draws the bottom divider instead.
        if (binding.root.context.packageName != "com.jalberix.wialon_client"
            && binding.root.context.packageName != "com.jalberix.wialon_local_1504"
            && binding.root.context.packageName != "com.jalberix.wialon_client.huawei"
            && binding.root.context.packageName != "com.jalberix.wialon_local_1504.huawei"
        ) {
            binding.documentation.gone()
            binding.feedBack.showBottomDivider(true)
        }
        binding.documentation.setOnClickListener {
            presenter.openDocumentation()
        }
        // The listener is kept in a field so that togglePushesSwitch can detach it and attach the
        // same instance again.
        binding.notificationsSwitch.setOnCheckedChangeListener(onNotificationsSwitchCheckLister)
        // Clicking the whole block goes through performClick, so the switch's check listener runs
        // as if the switch itself was tapped.
        binding.notificationsBlock.setOnClickListener {
            binding.notificationsSwitch.performClick()
        }
        binding.feedBack.setOnClickListener { showFeedback() }
        binding.navigationBar.setOnClickListener {
            showFullScreen(NavigationMenuSortController())
        }
        binding.infoSections.setOnClickListener {
            presenter.logInfoSectionEvent()
            showFullScreen(InfoSectionController())
        }
        binding.infoMessages.setOnClickListener {
            presenter.onInfoMessagesClicked()
        }

        return binding.root
    }

    /**
     * Makes the notifications switch, its block and the ringtone row usable again and hides the
     * explanatory text.
     */
    override fun enableNotifications() {
        if (view == null) return
        binding.notificationsSwitch.isEnabled = true
        binding.notificationsSwitch.isClickable = true
        binding.notificationsBlock.isEnabled = true
        binding.ringtonesSection.isEnabled = true
        binding.notificationsInfoTextView.gone()
    }

    /**
     * Reverses enableNotifications and shows the info text that goes with the disabled state.
     */
    override fun disableNotifications() {
        if (view == null) return
        binding.notificationsSwitch.isEnabled = false
        binding.notificationsSwitch.isClickable = false
        binding.notificationsBlock.isEnabled = false
        binding.ringtonesSection.isEnabled = false
        binding.notificationsInfoTextView.visible()
    }


    /**
     * Checking the switch asks the presenter to check pushes and, if notification permission is
     * not granted, requests it with request code 112; unchecking it unregisters pushes. Each call
     * passes the app name, package name and device name, and the !! makes it throw when no
     * activity or resources are attached.
     */
    private val onNotificationsSwitchCheckLister = CompoundButton.OnCheckedChangeListener { _, enabled ->
        if (enabled) {
            presenter.checkPushes(
                resources!!.getString(R.string.app_name),
                activity!!.packageName,
                getDeviceNameForNotification()
            )

            activity?.let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    ContextCompat.checkSelfPermission(
                        it,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    ActivityCompat.requestPermissions(
                        it,
                        arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                        112
                    )
                }
            }
        } else {
            presenter.unregisterPushes(
                resources!!.getString(R.string.app_name),
                activity!!.packageName,
                getDeviceNameForNotification()
            )
        }
    }

    /**
     * Opens the picker with the current mode and this controller as its listener, fading in on
     * push and out on pop; the choice comes back in onActiveScreenSettingSelected.
     */
    private fun showActiveScreenSettingsDialog() =
        currentBlockScreenMode!!.let {
            val controller = ActiveScreenSettingsController(it, this)
            router.pushController(
                RouterTransaction.with(controller)
                    .pushChangeHandler(FadeChangeHandler(false))
                    .popChangeHandler(FadeChangeHandler(true))
            )
        }

    /**
     * On every attach, asks the presenter to check the push registration so the switch can be set
     * from it.
     */
    override fun onAttach(view: View) {
        super.onAttach(view)
        presenter.checkPushesForSwitchInit(
            resources!!.getString(R.string.app_name),
            activity!!.packageName,
            getDeviceNameForNotification()
        )
    }

    /**
     * In the yes/no dialog, yes calls updatePushes and no calls registerPushes; both read the app
     * name, package and device name when the button is pressed, not when the dialog opens.
     */
    override fun requestAvoidDuplication() {
        activity?.let {
            val yes = {
                presenter.updatePushes(
                    resources!!.getString(R.string.app_name),
                    activity!!.packageName,
                    getDeviceNameForNotification()
                )
            }
            val no = {
                presenter.registerPushes(
                    resources!!.getString(R.string.app_name),
                    activity!!.packageName,
                    getDeviceNameForNotification()
                )
            }
            val dialogBody = it.getString(R.string.remove_remote_apps_body)
            showYesNoDialog(it, dialogBody, yes, no)
        }
    }

    private fun showFeedback() {
        presenter.showFeedback()
    }

    /**
     * The name is stored before the view check, so logout still gets it even if the view is gone.
     */
    override fun onUserLoaded(settings: AppUser) {
        userName = settings.name
        if (view == null) return
        binding.userName.text = userName
    }

    /**
     * Pushes the logout screen in the SHOW_LOGOUT state, then asks the presenter to save settings.
     */
    private fun logout() {
        // userName can be used here because it is updated in onUserLoaded method
        val controller = LogoutController(userName, AccountsListController.Companion.StateList.SHOW_LOGOUT)
        showFullScreen(controller)

        presenter.saveSettings()
    }

    override fun showMapSettings() {
        showFullScreen(MapSettingsController())
    }

    /**
     * Detaches the listener before setting isChecked so that this programmatic change does not
     * call checkPushes or unregisterPushes; jumpDrawablesToCurrentState skips the toggle
     * animation.
     */
    override fun togglePushesSwitch(isEnable: Boolean) {
        if (view == null) return
        val switch = binding.notificationsSwitch
        switch.setOnCheckedChangeListener(null)
        switch.isChecked = isEnable
        switch.jumpDrawablesToCurrentState()
        switch.setOnCheckedChangeListener(onNotificationsSwitchCheckLister)
    }

    /**
     * Opens the ringtone list at the current index with this controller as its listener; the
     * selection returns through onRingtoneSelected.
     */
    override fun showRingtonesDialog() =
        currentRingtoneId!!.let {
            router.pushController(
                RouterTransaction.with(RingtoneListController(it, this))
                    .pushChangeHandler(FadeChangeHandler(false))
                    .popChangeHandler(FadeChangeHandler(true))
            )
        }

    /**
     * The ids are used directly as array indices; for example, ringtoneId 2 selects the third
     * entry of both sounds_values and sounds_names, and blockScreenMode does the same for
     * block_screen_values.
     */
    override fun onSettingsLoaded(settings: Settings, isLocalVersionLowerThan2204: Boolean) {
        if (view == null) return

        currentRingtoneId = settings.ringtoneId
        soundValue = if (resources != null && resources!!.getStringArray(R.array.sounds_values) != null)
            resources!!.getStringArray(R.array.sounds_values)[currentRingtoneId!!]
        else null

        currentBlockScreenMode = settings.blockScreenMode

        // When the local version is lower than 2204, the unit history row is hidden and its switch
        // is left unchanged.
        binding.unitHistory.visibility = if (isLocalVersionLowerThan2204) View.GONE else View.VISIBLE
        if (!isLocalVersionLowerThan2204) {
            binding.displayNotificationsSwitch.isChecked = settings.isShowNotificationEventsInHistory
            binding.displayNotificationsSwitch.jumpDrawablesToCurrentState()
        }

        binding.geofencesAsAddressesSwitch.isChecked = settings.isUseGeofencesInsteadAddress
        binding.geofencesAsAddressesSwitch.jumpDrawablesToCurrentState()

        // load and show version
        val version = try {
            // If there is no activity, no package info or no versionName, or the lookup throws,
            // the text falls back to "unknown version".
            val pInfo = activity?.packageManager?.getPackageInfo(activity!!.packageName, 0)
            pInfo?.versionName ?: "unknown version"
        } catch (e: Exception) {
            "unknown version"
        }

        binding.version.text = version
        // The subtitles are read from settings again by index, so an id outside an array's range
        // throws here.
        binding.ringtonesSection.setSubtitle(resources!!.getStringArray(R.array.sounds_names)[settings.ringtoneId])
        binding.activeScreenSection.setSubtitle(resources!!.getStringArray(R.array.block_screen_values)[settings.blockScreenMode])
    }

    override fun showInfoMessagesButton() {
        if (view == null) return
        binding.infoMessagesGroup.visible()
        binding.unreadMessagesCountTextView.visible()
    }

    override fun hideInfoMessagesButton() {
        if (view == null) return
        binding.infoMessagesGroup.gone()
        binding.unreadMessagesCountTextView.gone()
    }

    override fun showUnreadMessagesCount(unreadMessCount: Int) {
        if (view == null) return
        binding.unreadMessagesCountTextView.visible()
        binding.unreadMessagesCountTextView.text = unreadMessCount.toString()
    }

    override fun hideUnreadMessagesCount() {
        if (view == null) return
        binding.unreadMessagesCountTextView.gone()
    }

    /**
     * daysLeft 0 shows the plain expiry text; any other value, such as 3, builds the plural string
     * for 3 and inserts it into the "expires in n days" text.
     */
    override fun showExpirationAlert(daysLeft: Int) {
        if (view == null) return
        val text = when (daysLeft) {
            0 -> binding.expirationMessage.resources?.getString(R.string.settings_account_expires)
            else -> binding.expirationMessage.resources?.getString(R.string.settings_account_expires_in_n_days,
                binding.expirationMessage.resources?.getQuantityString(R.plurals.daysLeft, daysLeft, daysLeft)
            )
        }
        binding.expirationMessage.text = text
        binding.expirationAlertGroup.visible()
    }

    override fun hideExpirationAlert() {
        if (view == null) return
        binding.expirationAlertGroup.gone()
    }

    /**
     * The call is forwarded only when the parent controller implements RootContract.ContractView;
     * otherwise nothing happens.
     */
    override fun hideSettingsBadge() {
        val parentController = parentController
        if (parentController != null) {
            (parentController as? RootContract.ContractView)?.hideSettingsBadge()
        }
    }

    /**
     * Reloads settings only when the controller is active and attached to an activity;
     * onSettingsLoaded still returns early if no view exists.
     */
    override fun update(isActive: Boolean) {
        if (activity != null && isActive) {
            presenter.loadSettings()
        }
    }

    /**
     * Resets the account row caption to the default "tap to change account" text.
     */
    override fun showDefaultLogoutBadgeText() {
        if (view == null) return
        binding.tapToChangeAccountTextView.text = resources?.getText(R.string.tap_to_change_account)
    }

    /**
     * Called by RingtoneListController. If no view exists, the choice is dropped, including the
     * presenter update; otherwise the cached index, the subtitle and the stored setting all change
     * together.
     */
    override fun onRingtoneSelected(ringtoneId: Int) {
        if (view == null) return
        currentRingtoneId = ringtoneId

        binding.ringtonesSection.setSubtitle(resources!!.getStringArray(R.array.sounds_names)[ringtoneId])

        presenter.setRingtoneId(ringtoneId)
    }

    /**
     * Called by ActiveScreenSettingsController, following the same order and the same early return
     * as onRingtoneSelected.
     */
    override fun onActiveScreenSettingSelected(settingId: Int) {
        if (view == null) return
        currentBlockScreenMode = settingId

        binding.activeScreenSection.setSubtitle(resources!!.getStringArray(R.array.block_screen_values)[settingId])

        presenter.setBlockScreenSetting(settingId)
    }

    /**
     * When password change is allowed, the row is shown and the divider above it is inset by 16;
     * otherwise the row is hidden and the divider runs full width.
     */
    override fun canChangePassword(value: Boolean) {
        if (view == null)
            return
        if (value) {
            binding.changePassword.visible()
            binding.activeScreenSection.setBottomDividerStartMargin(16f)
        } else {
            binding.changePassword.gone()
            binding.activeScreenSection.setBottomDividerStartMargin(0f)
        }
    }
}
