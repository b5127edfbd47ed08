/*
 * Conductor controller that hosts three transient banners: a no-connection bar, a short-lived
 * error bar and a full-screen alert. Each banner is shown and hidden through the view binding
 * inflated in onCreateView, so every public method checks that the view exists before touching it.
 * Timed hides run on per-banner Handlers whose callbacks are cleared before reposting, so a new
 * message restarts its timer rather than stacking. onDetach hides the error bar and drops its
 * pending hide.
 */
package com.jalberix.wialon.presentation

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerNoConnectionBinding
import com.jalberix.wialon.presentation.support.getColor
import com.jalberix.wialon.presentation.support.invisible
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.visible

class LoadErrorController : Controller() {

    /**
     * Assigned in onCreateView. Reading it before the view exists throws, which is why callers
     * guard with view?.let.
     */
    private lateinit var binding: ControllerNoConnectionBinding

    private var errorHandler: Handler? = null
    private var errorSuccessHandler: Handler? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        binding =
            ControllerNoConnectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDetach(view: View) {
        binding.errorLayout.invisible()
        // Cancels the pending auto-hide and drops the Handler, so the next showError creates a new
        // one.
        errorHandler?.removeCallbacksAndMessages(null)
        errorHandler = null
        super.onDetach(view)
    }

    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        super.onRestoreViewState(view, savedViewState)
    }

    fun showNoConnection(show: Boolean) {
        if (!show) {
            view?.let {
                setVisible(show, binding.noConnectionLayout)
            }
        } else {
            // Wait before showing the banner so short connection drops don't flash it
            view?.postDelayed({
                // The view may have been destroyed during the delay, so it is checked again before
                // binding is used.
                if (view != null) {
                    binding.noConnectionLayout.run {
                        backgroundTintList = ContextCompat.getColorStateList(
                            activity!!.applicationContext,
                            R.color.text_critical
                        )
                    }
                    binding.noConnectionTextView.run {
                        text = resources!!.getString(R.string.alert_no_connection)
                    }
                    setVisible(!isNetworkAvailable(view!!.context), binding.noConnectionLayout)
                }
            }, 10000)
        }
    }

    fun showError(
        error: String,
        @ColorRes colorId: Int = R.color.text_critical,
        replace: Boolean = false
    ) {
        view?.let {
            // A visible error is kept unless replace is true, so by default a second message
            // within the 3000 ms window is dropped.
            if (binding.errorLayout.visibility != View.VISIBLE || replace) {
                binding.errorLayout.run {
                    backgroundTintList = ContextCompat.getColorStateList(
                        activity!!.applicationContext,
                        colorId
                    )
                }
                binding.errorTextView.run {
                    text = error
                }
                binding.errorLayout.visible()

                // Reuses the existing Handler after clearing its callbacks, so the 3000 ms timer
                // restarts from this call.
                errorHandler?.let {
                    it.removeCallbacksAndMessages(null)
                } ?: run {
                    errorHandler = Handler()
                }
                errorHandler?.postDelayed({
                    view?.let {
                        binding.errorLayout.invisible()
                    }
                }, 3000)
            }
        }
    }

    fun showFullScreenAlert(
        error: String,
        @ColorRes colorId: Int = R.color.text_critical,
        onHide: () -> Unit
    ) {
        view?.let {
            // If the alert is already showing, this block is skipped and onHide runs at once.
            // Otherwise onHide runs after the 2000 ms hide.
            if (binding.errorSuccessLayout.visibility != View.VISIBLE) {
                binding.errorSuccessTextView.setBackgroundColor(
                    getColor(
                        activity!!.applicationContext,
                        colorId
                    )
                )
                binding.errorSuccessTextView.text = error
                binding.errorSuccessLayout.visible()

                errorSuccessHandler?.let {
                    it.removeCallbacksAndMessages(null)
                } ?: run {
                    errorSuccessHandler = Handler()
                }
                errorSuccessHandler?.postDelayed({
                    view?.let {
                        binding.errorSuccessLayout.invisible()
                    }
                    onHide()
                }, 2000)
                return
            }
        }
        onHide()
    }

    fun hideError() {
        view?.let {
            binding.errorLayout.invisible()
        }
        // Clearing callbacks stops a pending hide from firing later. The Handler itself is kept
        // for reuse.
        errorHandler?.removeCallbacksAndMessages(null)
    }

    private fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE)
                as ConnectivityManager
        // A null active network counts as offline.
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

}
