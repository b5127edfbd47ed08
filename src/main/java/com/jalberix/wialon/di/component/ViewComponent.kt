/*
 * Child graph with no modules of its own that fills @Inject members of list adapters, view holders
 * and video views, using bindings inherited from the parent. Dagger picks the overload by the
 * argument's declared type, so an object passed as a supertype receives only that supertype's
 * members.
 */
package com.jalberix.wialon.di.component

import com.jalberix.wialon.presentation.geofences.geofences.GeoFencesListAdapter
import com.jalberix.wialon.presentation.geofences.geofencesgroups.GeofenceViewHolder
import com.jalberix.wialon.presentation.main.groups.ItemViewHolder
import com.jalberix.wialon.presentation.main.units.UnitsListAdapter
import com.jalberix.wialon.presentation.support.views.streaming.StreamingView
import com.jalberix.wialon.presentation.support.views.streaming.StreamingViewFullScreen
import com.jalberix.wialon.presentation.support.views.videofiles.VideoFilesView
import com.jalberix.wialon.presentation.video.unitvideo.playback.PlaybackViewFullScreen

import dagger.Subcomponent

@Subcomponent
interface ViewComponent {

    //UnitsList
    fun inject(c: UnitsListAdapter)
    fun inject(c: ItemViewHolder)
    //StreamingView
    fun inject(c: StreamingView)
    //PlaybackView
    fun inject(c: VideoFilesView)
    //Geofences List
    fun inject(c: GeoFencesListAdapter)
    fun inject(c: GeofenceViewHolder)
    //fullscreen (video)
    fun inject(c: StreamingViewFullScreen)
    fun inject(c: PlaybackViewFullScreen)

    @Subcomponent.Builder
    interface Builder {
        // Takes no arguments because this subcomponent declares no modules that need instances.
        fun build(): ViewComponent
    }
}
