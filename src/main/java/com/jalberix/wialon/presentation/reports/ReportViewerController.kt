/*
 * Displays a PDF report from a file path, with sharing and tappable links. The path is stored in
 * the args bundle so the bundle constructor can recreate the controller, and it is copied into the
 * view state on attach. showReport renders the file once a view exists, whether the view state is
 * new, restored, or handed back through onRestored. Orientation follows the sensor while attached
 * and is fixed again on back.
 */
package com.jalberix.wialon.presentation.reports

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import com.jalberix.wialon.databinding.ControllerReportViewerBinding
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.support.visible
import java.io.File

class ReportViewerController : BaseViewStateController<ReportViewerContract.ContractView,
        ReportViewerContract.Presenter, ReportViewerState>, ReportViewerContract.ContractView {

    /**
     * Nullable because the bundle constructor may find nothing under the key; sharing and the
     * view-state copy both skip a null path.
     */
    var filePath: String? = null
    private lateinit var binding: ControllerReportViewerBinding

    constructor(filePath: String) {
        this.filePath = filePath
        // Saving under PROPERTY_FILE_PATH lets the Bundle constructor read the same path back when
        // the controller is rebuilt from its args.
        args.putString(PROPERTY_FILE_PATH, filePath)
    }

    constructor(args: Bundle) : super(args) {
        this.filePath = args.getString(PROPERTY_FILE_PATH)
    }

    override fun createViewState(): ReportViewerState = ReportViewerState()

    override fun createPresenter(): ReportViewerPresenter = component.reportViewerPresenter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        binding = ControllerReportViewerBinding.inflate(inflater, container, false)

        // The title is the file name without directories, e.g. /x/reports/trip.pdf gives trip.pdf.
        binding.toolbar.setTitle(File(filePath).name)
        binding.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        binding.shareImageButton.setOnClickListener {
            presenter.postAnalyticsEvent("path_report_share")
            filePath?.let { presenter.shareReport(it) }
        }

        return binding.root
    }

    override fun onAttach(view: View) {
        super.onAttach(view)

        // Copying the path into the view state lets it come back later through onRestored.
        filePath?.let { viewState?.filePath = it }
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
    }

    override fun onRestored(fileUri: String?) {
        this.filePath = fileUri

        view?.let { showReport(it) }
    }

    private fun showReport(view: View) {
        val file = File(filePath)

        // A missing file leaves the viewer untouched, and exceptions thrown while building the
        // loader are only printed.
        if (file.exists()) {
            try {
                binding.pdfView.visible()
                binding.pdfView.fromFile(file)
                    .spacing(10)
                    .scrollHandle(DefaultScrollHandle(view.context))
                    .linkHandler {
                        val uri = it.link.uri
                        // Links that carry no URI, or an empty one, are ignored.
                        if (uri != null && uri.isNotEmpty()) {
                            handleWebUri(uri)
                        }
                    }
                    .load()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun handleWebUri(webUri: String) {
        // With Maps installed, only links whose q parameter is exactly two numbers are opened;
        // e.g. q=52.5,13.4 becomes geo:52.5,13.4?q=52.5,13.4(52.5, 13.4). Any other link does
        // nothing in that case. Without Maps, the raw link goes to whatever app handles it.
        if (isGoogleMapsInstalled()) {
            // Parse the web URI
            val uri = Uri.parse(webUri)

            val values = uri.getQueryParameter("q")?.split(",")
            if (values != null && values.size == 2) {
                val lat = values[0].toDoubleOrNull()
                val lng = values[1].toDoubleOrNull()
                if (lat != null && lng != null) {
                    // Construct URI in form "geo:lat,lng?q=lat,lng(label)", labelled with the coordinates
                    val locationUri =
                        "geo:$lat,$lng?q=$lat,$lng($lat, $lng)"
                    // Create a new intent to open maps
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(locationUri))
                    // Make the intent explicit by setting the Google Maps package
                    intent.setPackage("com.google.android.apps.maps")
                    startActivity(intent)
                }
            }
        } else {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(webUri)))
        }
    }

    private fun isGoogleMapsInstalled(): Boolean {
        // Maps counts as installed only when the package manager returns a launch intent for its
        // package; with no activity this is false.
        return activity?.packageManager?.getLaunchIntentForPackage("com.google.android.apps.maps") != null
    }

    override fun handleBack(): Boolean {
        // Undoes the sensor orientation set in onAttach before the default back handling runs.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR

        return super.handleBack()
    }

    override fun onNewViewStateInstance() {
        // Renders only when the view already exists.
        view?.let { showReport(it) }
    }

    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        super.onRestoreViewState(view, savedViewState)

        showReport(view)
    }

    companion object {
        private const val PROPERTY_FILE_PATH = "filePath"
    }
}
