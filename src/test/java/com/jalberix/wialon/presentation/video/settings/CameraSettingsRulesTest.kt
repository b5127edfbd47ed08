/*
 * Checks the camera settings model and where it is used. createVideoSettings turns a unit's
 * triples into cameras. The settings list adapter flips the auto-save bit on taps.
 * UnitVideoPresenter writes live-stream settings from the cameras' flags. The presenter runs
 * against a SettingsRepository fake that keeps what was last saved, so the result is read back
 * from that captured value.
 */
package com.jalberix.wialon.presentation.video.settings

import android.view.View
import android.widget.FrameLayout
import android.widget.CompoundButton
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.video.StreamCamera
import com.jalberix.wialon.domain.entities.video.UnitStreamsSettings
import com.jalberix.wialon.domain.interactor.video.GetUnitStreamsSettings
import com.jalberix.wialon.domain.interactor.video.SaveUnitStreamsSettings
import com.jalberix.wialon.domain.repository.SettingsRepository
import com.jalberix.wialon.presentation.mapper.createVideoSettings
import com.jalberix.wialon.presentation.mapper.toPresentation
import com.jalberix.wialon.presentation.video.appUnit
import com.jalberix.wialon.presentation.video.fake
import com.jalberix.wialon.presentation.video.unitvideo.UnitVideoPresenter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Camera settings: flag bit 1 shows a camera, bit 2 saves its video automatically. */
@RunWith(RobolectricTestRunner::class)
class CameraSettingsRulesTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun flagsDecideWhichCamerasAreShownAndAreSentBackWithNames() {
        val settings = createVideoSettings(listOf(Triple(1, 1, "Front"), Triple(2, 2, ""), Triple(null, 3, "Rear")))
        assertEquals(listOf(1, 2, 2), settings.cameras.map { it.id })
        // Visibility follows bit 1 of the flags: flags 1 and 3 show a camera and flags 2 does not,
        // so two of the three cameras count.
        assertEquals(listOf(true, false, true), settings.cameras.map { it.isAvailable })
        assertEquals(2, settings.availableCameraCount)

        // hiding keeps the auto-save bit; showing a camera the unit has no settings for adds it
        settings.cameras.removeAt(2)
        settings.disable(1)
        settings.enable(2)
        settings.enable(4)
        // Traced: disable(1) clears bit 1 of Front's flags 1, giving 0. enable(2) sets it on flags
        // 2, giving 3, and the empty name goes back as "Cam 2". enable(4) finds no camera 4, so it
        // adds one with flags 1 named "Cam 4".
        assertEquals(
            listOf(Triple(1, 0, "Front"), Triple(2, 3, "Cam 2"), Triple(4, 1, "Cam 4")),
            VideoSettingsPresentation.toTripleList(settings, context)
        )
        // Front is now hidden while cameras 2 and 4 show, so the count stays at 2.
        assertEquals(2, settings.availableCameraCount)
    }

    @Test
    fun autoSaveSwitchFlipsItsBitOnEachTap() {
        val settings = createVideoSettings(listOf(Triple(1, 1, "Front")))
        val changes = mutableListOf<Int>()
        val adapter = VideoSettingsListAdapter(settings, object : VideoSettingsListAdapter.OnVideoSettingChangedListener {
            override fun onVideoSettingChanged(settings: VideoSettingsPresentation) {
                // Records the first camera's flags at every reported change.
                changes += settings.cameras[0].flags
            }
        })
        val holder = adapter.onCreateViewHolder(FrameLayout(context), 0)
        adapter.onBindViewHolder(holder, 0)
        val layer = holder.itemView.findViewById<View>(R.id.autoSaveLayer)!!
        val switch = holder.itemView.findViewById<CompoundButton>(R.id.autoSaveSwitch)!!
        layer.performClick()
        layer.performClick()
        layer.performClick()
        // Flags start at 1, and each tap toggles bit 2, giving 3, 1, 3. After an odd number of
        // taps the switch is on.
        assertEquals(listOf(3, 1, 3), changes)
        assertEquals(true, switch.isChecked)
    }

    @Test
    fun liveStreamSettingsFollowTheCameraFlagsAndKeepTheUsersVisibility() {
        var saved: UnitStreamsSettings? = UnitStreamsSettings(
            isMainMapVisible = false,
            camerasList = listOf(StreamCamera(id = 2, name = "old", isVisible = false))
        )
        // The fake returns the last saved value and replaces it on each save, with the settings
        // arriving as the call's second argument. Every other method answers null or zero.
        val repository = fake<SettingsRepository> { name, args ->
            when (name) {
                "getUnitStreamsSettings" -> saved
                "saveUnitStreamsSettings" -> { saved = args[1] as UnitStreamsSettings; null }
                else -> null
            }
        }
        // Only the two settings use cases are real; the other collaborators are bare fakes that
        // answer zero values.
        val presenter = UnitVideoPresenter(fake(), SaveUnitStreamsSettings(repository), GetUnitStreamsSettings(repository), fake())
        val unit = appUnit(videoSettings = listOf(Triple(1, 1, "Front"), Triple(2, 1, "Cabin"), Triple(3, 2, "Rear"))).toPresentation()

        // Showing the unit rewrites the stored settings. The map stays hidden as it was saved, and
        // the cameras are rebuilt from the unit's flags.
        presenter.onNewViewStateInstance(unit)
        assertEquals(false, saved!!.isMainMapVisible)
        // Camera 2 keeps the hidden state saved for it but takes the unit's name. Rear, with only
        // bit 2 set, is off in both values, while Front, which is new to the saved list, is on in
        // both.
        assertEquals(
            listOf(StreamCamera(1, "Front", true, true), StreamCamera(2, "Cabin", false, true), StreamCamera(3, "Rear", false, false)),
            saved!!.camerasList
        )
    }
}
