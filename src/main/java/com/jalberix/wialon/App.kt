/*
 * Builds the dependency graph lazily. At startup, once per install, it deletes four Maps SDK data
 * files, guarded by a private preferences flag. It then asks the Maps SDK for its latest renderer
 * and runs the app initializer from the graph. When the SDK reports the renderer it actually
 * chose, that choice is stored in Features. The companion lets any Context reach this App.
 */
package com.jalberix.wialon

import android.app.Application
import android.content.Context
import android.util.Log
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapsSdkInitializedCallback
import com.jalberix.wialon.di.component.AppComponent
import com.jalberix.wialon.di.component.DaggerAppComponent
import com.jalberix.wialon.di.module.AppModule
import com.jalberix.wialon.domain.Features
import java.io.File

class App : Application(), OnMapsSdkInitializedCallback {
    /**
     * Built on first access, normally the initializer call in onCreate, with this application
     * passed to AppModule.
     */
    val component: AppComponent by lazy {
        DaggerAppComponent.builder()
            .appModule(AppModule(this))
            .build()
    }

    override fun onCreate() {
        super.onCreate()

        /* Delete broken files because of buggy google maps sdk.
*/
        try {
            val prefs = getSharedPreferences("google_bug_154855417", Context.MODE_PRIVATE)
            if (!prefs.contains("fixed")) {
                val f1 = File(filesDir, "ZoomTables.data")
                val f2 = File(filesDir, "SavedClientParameters.data.cs")
                val f3 =
                    File(filesDir, "DATA_ServerControlledParametersManager.data.$packageName")
                val f4 =
                    File(filesDir, "DATA_ServerControlledParametersManager.data.v1.$packageName")
                f1.delete()
                f2.delete()
                f3.delete()
                f4.delete()

                // Written only after all four deletes, so an exception before this point skips the
                // flag and the cleanup runs again on the next launch.
                prefs.edit().putBoolean("fixed", true).apply();
            }
        } catch (e: Exception) {
        }

        // Called after the cleanup so the SDK starts without those files; the renderer actually
        // used arrives in onMapsSdkInitialized.
        MapsInitializer.initialize(applicationContext, MapsInitializer.Renderer.LATEST, this);
        component.appInitializer().initialize()
    }


    override fun onMapsSdkInitialized(renderer: MapsInitializer.Renderer) {
        when (renderer) {
            MapsInitializer.Renderer.LATEST -> {
                Features.isNewGoogleMapRendererAvailable = true
                Log.d("MapsDemo", "The latest version of the renderer is used.")
            }
            MapsInitializer.Renderer.LEGACY -> {
                Features.isNewGoogleMapRendererAvailable = false
                Log.d("MapsDemo", "The legacy version of the renderer is used.")
            }
        }
    }

    companion object {
        /**
         * Casts the application context and throws ClassCastException if it is not an App.
         */
        operator fun get(context: Context) = context.applicationContext as App
    }
}
