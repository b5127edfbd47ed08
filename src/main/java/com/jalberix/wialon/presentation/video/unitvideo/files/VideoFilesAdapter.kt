/*
 * Shows a unit's recorded video files as a list with one player view per row. Binding a row names
 * the stream, prepares it and sends errors and double taps to the owner's callbacks. Each prepared
 * row reports its channel and duration to videoPreparing, which tells onVideoPrepared the longest
 * one. submitList resets that bookkeeping along with the rows, and a row that leaves the window
 * stops its stream.
 */
package com.jalberix.wialon.presentation.video.unitvideo.files

import android.annotation.SuppressLint
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ItemVideoFilesViewBinding
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.model.VideoFilesModel
import com.jalberix.wialon.presentation.support.getColor

@SuppressLint("ClickableViewAccessibility")
class VideoFilesAdapter(
    private val onStreamError: (String) -> Unit,
    val unit: UnitModel,
    private val onFullScreen: (VideoFilesModel) -> Unit,
    private val onVideoPrepared: (Int, Long) -> Unit
) : RecyclerView.Adapter<VideoFilesAdapter.ViewHolder>() {

    /**
     * Holds channel and duration pairs from prepared rows. Its size is compared with items.size,
     * so it should only ever hold channels from the current list.
     */
    var preparedItems: MutableList<Pair<Int, Int>> = mutableListOf()

    /**
     * Changing this directly skips the preparedItems reset and the refresh that submitList
     * performs.
     */
    var items = mutableListOf<VideoFilesModel>()

    inner class ViewHolder(
        var itemBinding: ItemVideoFilesViewBinding
    ) : RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(videoFilesModel: VideoFilesModel, position: Int) {
            val videoPlayer = itemBinding.videoFilesView
            // A double tap on the player opens the bound item full screen. The touch listener
            // returns whatever the detector reports for each event.
            val onDoubleTap = object : GestureDetector.SimpleOnGestureListener() {
                override fun onDoubleTap(e: MotionEvent): Boolean {
                    onFullScreen.invoke(videoFilesModel)
                    return true
                }
            }
            val detector = GestureDetector(itemBinding.root.context, onDoubleTap)
            videoPlayer.setOnTouchListener { view, motionEvent ->
                return@setOnTouchListener detector.onTouchEvent(motionEvent)
            }
            // Uses the name of the first unit camera whose id equals the channel. If there are no
            // settings or no match, as with channel 3 and no camera 3, the cam string plus " 3" is
            // used.
            videoPlayer.setStreamName(
                unit.videoSettings?.cameras?.firstOrNull { it.id == videoFilesModel.channel }
                    ?.getValidName(context = videoPlayer.context)
                        ?: "${videoPlayer.context.getString(R.string.cam)} ${videoFilesModel.channel}"
            )
            itemBinding.videoFilesView.prepare(
                videoFilesModel.channel,
                streamLink = videoFilesModel.url,
                onError = { msg -> onStreamError.invoke(msg) },
                onPrepared = {
                    itemBinding.videoFilesView.run {
                        setBackgroundColor(getColor(context, R.color.black))
                    }
                    videoPreparing(videoFilesModel.channel, it)
                })
        }

        fun play(obj: VideoFilesModel) {
            itemBinding.videoFilesView.play(
                obj.channel,
                obj.url,
                onError = { msg -> onStreamError.invoke(msg) }
            )
        }

        // camId only goes back to onSeekComplete and is not passed to the player.
        fun seekTo(time: Int, camId: Int, onSeekComplete: (Int) -> Unit) {
            itemBinding.videoFilesView.seekTo(
                time,
                { onSeekComplete.invoke(camId) }
            )
        }

        fun pause() {
            itemBinding.videoFilesView.pauseStream()
        }

        fun stop() {
            pause()
            // Rewinds to time 1 after pausing, with a placeholder camId and a callback that does
            // nothing.
            seekTo(1, -1, onSeekComplete = {})
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemVideoFilesViewBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(items[position], position)

    fun submitList(list: List<VideoFilesModel>) {
        items.clear()
        items.addAll(list)
        preparedItems.clear()
        // Every row rebinds, so each stream prepares again and reports into the emptied pair list.
        notifyDataSetChanged()
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // The stream stops whenever its row scrolls off or the list leaves the window.
        holder.itemBinding.videoFilesView.stopStreamManually()
    }

    // Once every item is prepared, reports the channel with the longest duration.
    private fun videoPreparing(channel: Int, duration: Int) {
        // Each prepared callback keeps one (channel, duration) pair per channel, replacing an
        // earlier pair for the same channel, and submitList clears the pairs for a new list.
        preparedItems.removeAll { it.first == channel }
        preparedItems.add(channel to duration)
        if (preparedItems.size == items.size) {
            // With pairs (1, 30) and (2, 45), this picks channel 2 and duration 45. On a tie, the
            // pair added first wins because the sort is stable.
            val longestItem = preparedItems.sortedByDescending { it.second }.first()
            onVideoPrepared.invoke(longestItem.first, longestItem.second.toLong())
        }
    }
}
