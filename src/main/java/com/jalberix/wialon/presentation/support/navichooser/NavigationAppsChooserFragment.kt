/*
 * Shows a bottom-sheet grid of installed apps that can open a given coordinate, ordered by how
 * often each one was picked before. newInstance puts the coordinates into the arguments Bundle,
 * and onCreate injects appSettingsLocal from MainActivity's component and reads them back, so the
 * host must be a MainActivity. onCreateView asks the package manager which activities handle a geo
 * URI and a panorama web URI, then wraps each match with its own intent data, its stored use
 * count, its icon and its label. A tap increments that app's count in appSettingsLocal, starts the
 * intent and closes the sheet.
 */
package com.jalberix.wialon.presentation.support.navichooser

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.net.toUri
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalberix.wialon.R
import com.jalberix.wialon.data.repository.application.AppSettingsLocal
import com.jalberix.wialon.presentation.MainActivity
import javax.inject.Inject

class NavigationAppsChooserFragment : BottomSheetDialogFragment() {

    @Inject
    lateinit var appSettingsLocal: AppSettingsLocal

    /**
     * These stay null until onCreate reads the arguments.
     */
    private var lat: Double? = null
    private var lon: Double? = null
    private var z: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as MainActivity).component.inject(this)
        arguments?.let {
            // Bundle getters return 0 for a missing key.
            lat = it.getDouble(ARG_LAT)
            lon = it.getDouble(ARG_LON)
            z = it.getInt(ARG_Z)
        }
    }

    /**
     * Lists the activities that accept ACTION_VIEW for the URI. From API 33 the typed-flags
     * overload with MATCH_DEFAULT_ONLY is used, while older versions pass 0 and so are not limited
     * to default-category activities.
     */
    private fun queryActivitiesWithActionView(context: Context, queryUri: Uri): List<ResolveInfo> {
        val pm = context.packageManager
        val ai =
            Intent(Intent.ACTION_VIEW, queryUri)
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            pm.queryIntentActivities(
                ai,
                PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong())
            )
        } else {
            pm.queryIntentActivities(
                ai,
                0
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.bottom_sheet_navigation_apps, container, false)
        val wrappers: MutableList<IntentWrapper> = ArrayList()

        val latitude = lat
        val longitude = lon
        val zoom = z
        // For example, lat 55.75, lon 37.61 and z 12 give geo:55.75,37.61?z=12.
        val uri = "geo:${latitude},${longitude}?z=${zoom}".toUri()

        queryActivitiesWithActionView(view.context, uri).forEach { info ->
            val packageName: String = info.activityInfo.packageName

            val intent = Intent(Intent.ACTION_VIEW).apply {
                // The package named by GOOGLE_MAPS_PACKAGE_NAME gets a navigation URI, the package
                // named by YANDEX_NAVIGATION_API_KEY gets its route URI with lat_to and lon_to,
                // and all other packages keep the geo URI.
                data = if (TextUtils.equals(packageName, GOOGLE_MAPS_PACKAGE_NAME)) {
                    "google.navigation:q=${latitude},${longitude}".toUri()
                } else if (TextUtils.equals(packageName, YANDEX_NAVIGATION_API_KEY)) {
                    YANDEX_NAVIGATION_URL.toUri().buildUpon()
                        .appendQueryParameter(
                            YANDEX_NAVIGATION_QUERY_LAT_TO,
                            latitude.toString()
                        )
                        .appendQueryParameter(
                            YANDEX_NAVIGATION_QUERY_LON_TO,
                            longitude.toString()
                        )
                        .build()
                } else {
                    uri
                }
                setPackage(packageName)
                // The explicit component pins the intent to the exact activity that matched.
                component = ComponentName(packageName, info.activityInfo.name)
            }

            wrappers += IntentWrapper(
                iconDrawable = info.loadIcon(view.context.packageManager),
                label = info.loadLabel(view.context.packageManager),
                intent = intent
            )
        }

        // A second query with a web panorama URI, so an app that matches both URIs appears as two
        // tiles.
        val panoramaStreetUri =
            "$GOOGLE_MAPS_PANORAMA_URL&$GOOGLE_MAPS_PANORAMA_VIEWPOINT=${latitude},${longitude}".toUri()

        queryActivitiesWithActionView(view.context, panoramaStreetUri).forEach { info ->
            val packageName: String = info.activityInfo.packageName

            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = panoramaStreetUri
                setPackage(packageName)
                component = ComponentName(packageName, info.activityInfo.name)
            }

            // Only the package named by GOOGLE_STREET_VIEW_PACKAGE_NAME shows its own label; any
            // other handler of the panorama URI shows the fixed text.
            val label =
                if (packageName == GOOGLE_STREET_VIEW_PACKAGE_NAME) info.loadLabel(view.context.packageManager) else "Street View"

            wrappers += IntentWrapper(
                iconDrawable = info.loadIcon(view.context.packageManager),
                label = label,
                intent = intent
            )
        }

        val mostUsedNavigationApps = appSettingsLocal.getMostUsedNavigationApps()
        wrappers.forEach {
            // Apps never picked before start at 0.
            val wrapperUsedCount = mostUsedNavigationApps[it.uniqueName] ?: 0
            it.appUsedCounter = wrapperUsedCount
        }

        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)!!
        recyclerView.apply {
            // Four columns, filled row by row.
            layoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
            // Highest use count first, then ties broken by label string order; counts 3, 0, 0 with
            // labels B and A give the count-3 app first, then A, then B.
            adapter = CustomAdapter(
                wrappers.sortedWith(
                    compareByDescending<IntentWrapper> { it.appUsedCounter }.thenBy { it.label.toString() }
                )
            )
        }

        return view
    }

    /**
     * Declared inner so that clicks can reach appSettingsLocal, startActivity and dismiss.
     */
    inner class CustomAdapter(private val dataSet: List<IntentWrapper>) :
        RecyclerView.Adapter<CustomAdapter.ViewHolder>() {

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val labelTexView: TextView = view.findViewById<TextView>(R.id.label)!!
            val icon: ImageView = view.findViewById<ImageView>(R.id.icon)!!

            init {
                view.setOnClickListener {
                    // Reads the current stored map, adds one for this app and writes it back
                    // before launching; a stored 2 becomes 3.
                    val mostUsedNavigationApps = appSettingsLocal.getMostUsedNavigationApps().toMutableMap()
                    val project = dataSet[adapterPosition]
                    val uniqueName = project.uniqueName
                    val oldCount = mostUsedNavigationApps[uniqueName] ?: 0
                    val newCount = oldCount + 1
                    mostUsedNavigationApps[uniqueName] = newCount
                    appSettingsLocal.setMostUsedNavigationApps(mostUsedNavigationApps)

                    // From API 33 a new intent carries only the action, data and package, without
                    // the explicit component. Older versions add CATEGORY_LAUNCHER to the stored
                    // intent itself.
                    val finalIntent =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            Intent(project.intent.action, project.intent.data).apply {
                                setPackage(project.intent.`package`)
                            }
                        } else {
                            project.intent.apply {
                                addCategory(Intent.CATEGORY_LAUNCHER)
                            }
                        }.apply {
                            // Assigning flags replaces any flags already on either branch's
                            // intent.
                            flags =
                                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                        }

                    startActivity(finalIntent)
                    // The sheet closes right after the launch call.
                    dismiss()
                }
            }
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_navigation_apps, viewGroup, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            viewHolder.labelTexView.text = dataSet[position].label
            viewHolder.icon.setImageDrawable(dataSet[position].iconDrawable)
        }

        override fun getItemCount() = dataSet.size

    }

    companion object {
        private const val ARG_LAT = "ARG_LAT"
        private const val ARG_LON = "ARG_LON"
        private const val ARG_Z = "ARG_Z"

        private const val GOOGLE_MAPS_PACKAGE_NAME = "com.google.android.apps.maps"
        private const val GOOGLE_STREET_VIEW_PACKAGE_NAME = "com.google.android.street"

        private const val YANDEX_NAVIGATION_URL = "yandexnavi://build_route_on_map"
        private const val YANDEX_NAVIGATION_API_KEY = "ru.yandex.yandexnavi"
        private const val YANDEX_NAVIGATION_QUERY_LAT_TO = "lat_to"
        private const val YANDEX_NAVIGATION_QUERY_LON_TO = "lon_to"

        private const val GOOGLE_MAPS_PANORAMA_URL =
            "https://www.google.com/maps/@?api=1&map_action=pano"
        private const val GOOGLE_MAPS_PANORAMA_VIEWPOINT = "viewpoint"

        const val TAG = "NavigationAppsChooserFragment"

        /**
         * Values go into arguments, which the fragment framework restores when it recreates the
         * fragment, and onCreate reads them back from there.
         */
        @JvmStatic
        fun newInstance(
            lat: Double,
            lon: Double,
            z: Int
        ): NavigationAppsChooserFragment {
            return NavigationAppsChooserFragment().apply {
                arguments = Bundle().apply {
                    putDouble(ARG_LAT, lat)
                    putDouble(ARG_LON, lon)
                    putInt(ARG_Z, z)
                }
            }
        }
    }
}
