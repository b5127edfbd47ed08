/*
 * Shows one live stream tile per StreamCamera in a RecyclerView, diffed by StreamsDiffUtilCallBack
 * and all tied to the single unit passed in. Each bound tile routes touches through a
 * GestureDetector. A single tap goes to StreamingView.onClick, with errors passed on to
 * onStreamError, and a double tap asks onFullScreen to open that camera full screen. A tile's
 * stream is stopped when the tile leaves the window.
 */
package com.jalberix.wialon.presentation.video.unitvideo.livestream

import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ItemStreamViewBinding
import com.jalberix.wialon.domain.entities.video.StreamCamera
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.views.streaming.StreamingView

class StreamsAdapter(
    private val onStreamError: (String) -> Unit,
    val unit: UnitModel,
    private val onFullScreen: (String, Long, Int, String) -> Unit,
) :
    ListAdapter<StreamCamera, StreamsAdapter.ViewHolder>(StreamsDiffUtilCallBack()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemBinding = ItemStreamViewBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val obj = getItem(position)
        holder.bind(obj, position)
    }

    /**
     * Stops the tile's stream once its view leaves the window, for example when it scrolls off
     * screen.
     */
    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.itemBinding.streamView.stopStreamManually()
    }

    inner class ViewHolder(var itemBinding: ItemStreamViewBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        fun bind(obj: StreamCamera, position: Int) {
            val streamView = itemBinding.streamView
            // A new detector is built on every bind and replaces the earlier touch listener, so a
            // recycled holder reacts for the camera it currently shows.
            val gestureDetector = GestureDetector(
                itemBinding.root.context,
                object : GestureDetector.SimpleOnGestureListener() {
                    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                        streamView.onClick(
                            channelId = obj.id,
                            unitId = unit.id,
                            onError = { error -> onStreamError(error) }
                        )
                        return super.onSingleTapConfirmed(e)
                    }

                    override fun onDoubleTap(e: MotionEvent): Boolean {
                        // A blank name falls back to the cam string plus the id; for example, id 4
                        // gives the cam text followed by 4. The title passed on is that name, a
                        // slash, and the unit name.
                        val cameraName =
                            if (obj.name.isNotBlank()) obj.name else itemBinding.root.context?.getString(
                                R.string.cam
                            ) + " " + obj.id
                        // The tile is set to LOADING and given this channel before full screen
                        // opens. A null stream link is sent as an empty string.
                        itemBinding.streamView.state = StreamingView.StreamState.LOADING
                        itemBinding.streamView.chId = obj.id
                        onFullScreen.invoke(
                            streamView.streamLink ?: "",
                            unit.id,
                            obj.id,
                            "$cameraName/${unit.name}"
                        )
                        return super.onDoubleTap(e)
                    }

                    // Returning true claims ACTION_DOWN, which GestureDetector needs in order to
                    // see the rest of the gesture and detect single and double taps.
                    override fun onDown(e: MotionEvent): Boolean {
                        return true
                    }
                }
            )

            streamView.setOnTouchListener { _, event ->
                gestureDetector.onTouchEvent(event)
            }
            streamView.setStreamName(
                (if (obj.name.isNotBlank()) obj.name else
                    streamView.context.getString(R.string.cam) + " " + obj.id)
            )
        }
    }
}
