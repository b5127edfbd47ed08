/*
 * Shows one web page, picked by NavigationMenuItemModel, in a Conductor screen whose toolbar title
 * comes from the same model. onCreateView inflates the layout, sets up the WebView and ties the
 * toolbar's back arrow to the WebView history. onAttach then loads the URL. After every page
 * finish, the WebViewClient decides again whether the arrow is shown, so links followed inside the
 * page drive the toolbar.
 */
package com.jalberix.wialon.presentation.customtab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.data.BuildConfigProperties
import com.jalberix.wialon.databinding.ControllerCustomBinding
import com.jalberix.wialon.presentation.model.NavigationMenuItemModel

class CustomController : Controller() {

    /**
     * This is assigned in onCreateView, and onAttach and both listeners read it, so none of them
     * may run before the view is created.
     */
    private lateinit var binding: ControllerCustomBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        binding = ControllerCustomBinding.inflate(inflater, container, false)
        binding.toolbar.title = NavigationMenuItemModel.customMenuName
        binding.customWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Show the back arrow only while the web view has history to go back to
                if (view != null && view.canGoBack()) {
                    // Uses the web view's own context, which stays available even if the page
                    // finishes after the controller is detached.
                    binding.toolbar.navigationIcon = ContextCompat.getDrawable(view.context, R.drawable.ic_back)
                } else {
                    binding.toolbar.navigationIcon = null
                }
            }
        }
        binding.customWebView.settings.javaScriptEnabled = BuildConfigProperties.isWebViewJavaScriptEnable
        binding.customWebView.settings.setSupportZoom(true)
        binding.customWebView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        binding.customWebView.isScrollbarFadingEnabled = false
        // The toolbar starts without an arrow, and the page-finish callback adds one once there is
        // history.
        binding.toolbar.navigationIcon = null
        binding.toolbar.setNavigationOnClickListener {
            if (binding.customWebView.canGoBack()) {
                binding.customWebView.goBack()
            }
        }
        return binding.root
    }

    override fun onAttach(view: View) {
        // The URL loads on each attach rather than at view creation, so every attach navigates
        // back to the menu's start URL.
        binding.customWebView.loadUrl(NavigationMenuItemModel.customMenuUrl)
    }
}
