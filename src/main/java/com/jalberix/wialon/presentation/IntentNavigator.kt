/*
 * Turns user actions into Android intents: sharing coordinate text, sharing or opening a generated
 * PDF report, composing feedback, and opening documentation or arbitrary links. Every method works
 * through the Context given to the constructor, so any activity start depends on what that context
 * allows. Feedback routing depends on the app's package name. Two groups of package names open
 * FaqActivity with a prefilled support message, and any other package sends the report straight to
 * an e-mail app chooser. The PDF helpers share one base intent builder, so the send and view
 * variants carry the same MIME type and read-permission flag.
 */
package com.jalberix.wialon.presentation

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.LabeledIntent
import android.net.Uri
import android.os.Build

import androidx.core.content.FileProvider

import com.jalberix.faq.presenter.FaqActivity
import com.jalberix.wialon.R
import com.jalberix.wialon.data.BuildConfigProperties
import com.jalberix.wialon.data.UrlSource
import com.jalberix.wialon.presentation.support.common.showToast

import java.io.File
import java.util.Locale

class IntentNavigator(private val context: Context) {

    /**
     * Wraps the text in a plain-text ACTION_SEND intent and always shows a chooser titled with the
     * share-location string, so the user picks the target. The subject extra is left empty.
     */
    fun copyCoordinates(coordinates: String) {
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "")
        sharingIntent.putExtra(Intent.EXTRA_TEXT, coordinates)
        context.startActivity(Intent.createChooser(sharingIntent, context.getString(R.string.popup_share_location)))
    }

    fun shareReportResult(filePath: String) {
        // The authority passed to FileProvider is the package name, so a provider must be declared
        // under that exact authority or getUriForFile throws for the path.
        val uriForFile =
            FileProvider.getUriForFile(context, context.packageName, File(filePath))

        val sendIntent = getSendPdfIntent(uriForFile)
        val viewIntent = getViewPdfIntent(uriForFile)

        // The chooser is built on the send intent. View targets are added below as initial
        // intents, so the user sees sharing apps and PDF viewers in one list.
        val chooserIntent = Intent.createChooser(sendIntent, "")
        val pm = context.packageManager

        if (pm != null) {
            // Offer every PDF viewer as an extra chooser entry next to the send targets
            val resInfo = pm.queryIntentActivities(viewIntent, 0)
            val intentList = ArrayList<Intent>()
            for (resolveInfo in resInfo) {
                val packageName = resolveInfo.activityInfo.packageName
                // Each viewer gets its own view intent, pinned by ComponentName to that activity
                // and wrapped in a LabeledIntent that carries the viewer's label and icon.
                val viewInt = getViewPdfIntent(uriForFile)
                viewInt.component = ComponentName(packageName, resolveInfo.activityInfo.name)
                val labeledIntent = LabeledIntent(
                    viewInt, packageName,
                    resolveInfo.loadLabel(pm), resolveInfo.icon
                )
                intentList.add(labeledIntent)
            }

            chooserIntent.putExtra(
                Intent.EXTRA_INITIAL_INTENTS,
                intentList.toTypedArray()
            )

            // If nothing can handle the chooser, the method returns silently with no toast or
            // error. A null package manager also leads to nothing happening.
            if (chooserIntent.resolveActivity(pm) != null) {
                context.startActivity(chooserIntent)
            }
        }
    }

    private fun getSendPdfIntent(uriForFile: Uri): Intent =
        getPDFIntent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_STREAM, uriForFile)
        }


    private fun getViewPdfIntent(uriForFile: Uri): Intent =
        getPDFIntent().apply {
            action = Intent.ACTION_VIEW
            data = uriForFile
        }

    /**
     * Shared base for both PDF intents: the PDF MIME type plus FLAG_GRANT_READ_URI_PERMISSION, so
     * the receiving app can read the FileProvider content URI.
     */
    private fun getPDFIntent(): Intent {
        return Intent().apply {
            type = "application/pdf"
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }

    fun showFeedback(userName: String?) {
        val subject = context.getString(R.string.app_name) + " for Android"
        val language = Locale.getDefault().language
        // The feedback_url string is a format pattern with one placeholder for a language code.
        // Only ru and es are passed through and every other locale falls back to en, so a de
        // device gets the en URL.
        val faqUrl = context.getString(R.string.feedback_url).run {
            val code = when (language) {
                "ru", "es" -> language
                else -> "en"
            }
            String.format(this@run, code)
        }
        var versionName: String
        try {
            // A null versionName or a failed lookup both end as the literal unknown version, which
            // then appears in the subject and body.
            versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "unknown version"
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            versionName = "unknown version"
        }

        var flavor: String =
            try {
                context.packageName
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }

        val bodyStringBuilder = StringBuilder()
        bodyStringBuilder.append("\n\n")
        var emailAddress = "support@support.example"
        var subjectText = subject + ": " + versionName
        // The package name picks the feedback path. The first two names get the shared diagnostic
        // body, the next two get a bug-report template with their own subject and address, and
        // only these four reach FaqActivity below.
        when (flavor) {
            "com.jalberix.wialon_local_1504",
            "com.jalberix.wialon_local_1504.huawei" -> {
                prepareEmailStrings(
                    bodyStringBuilder, versionName, flavor, userName
                )
                subjectText = "$subject: $versionName"
            }

            "com.jalberix.wialon_client.huawei",
            "com.jalberix.wialon_client" -> {
                // trimIndent strips the template's common leading indentation. The user-name line
                // is blank when userName is null.
                bodyStringBuilder.append(
                    """
                        ${context.getString(R.string.feedback_when_i_do_the_following)}
                        1.
                        2.
                        3.
                    
                        ${context.getString(R.string.feedback_app_behaves_like_this)}
                        
                    
                        ${context.getString(R.string.feedback_expected_app_behaviour)}
                        
                    
                        ${context.getString(R.string.application)} - ${context.getString(R.string.app_name)} $versionName ${context.packageName}
                    
                        ${context.getString(R.string.android_version)} - ${Build.VERSION.RELEASE}(${Build.VERSION.SDK_INT})
                    
                        ${context.getString(R.string.device)} - ${Build.MANUFACTURER} ${Build.MODEL} ${Build.DEVICE}
                        
                        ${if (userName != null) "${context.getString(R.string.user_name)} - $userName" else ""}
                    """.trimIndent()
                )
                subjectText = context.getString(R.string.feedback_app_name)
                emailAddress = context.getString(R.string.feedback_email)
            }
            else -> {
                // Whitelabel builds send the feedback straight to an e-mail client
                prepareEmailStrings(
                    bodyStringBuilder,
                    versionName,
                    flavor,
                    userName,
                    isWhitelabel = true
                )

                // The mailto URI carries subject and body as query parameters. Each part is
                // encoded separately, so line breaks and symbols in the body survive.
                val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
                    data = Uri.parse(
                        "mailto:" + Uri.encode("support@support.example") +
                                "?subject=" + Uri.encode(subjectText) +
                                "&body=" + Uri.encode(bodyStringBuilder.toString())
                    )
                }

                try {
                    context.startActivity(
                        Intent.createChooser(
                            emailIntent,
                            context.getString(R.string.feedback)
                        )
                    )
                } catch (activityNotFoundException: ActivityNotFoundException) {
                    // When no app can handle the mailto chooser, the user gets a toast instead of
                    // an uncaught exception.
                    context.showToast(context.getString(R.string.no_email_client_installed))
                }
                // Returning here means the whitelabel path never opens FaqActivity.
                return
            }
        }
        // Only the four listed package names reach this call. faqUrl is the localized page, and
        // the address, subject and body prefill the message sent from there.
        FaqActivity.startActivity(
            context,
            faqUrl,
            emailAddress,
            subjectText,
            bodyStringBuilder.toString()
        )
    }

    /**
     * Appends app, Android and device details to the caller's builder. The server line with the
     * API URL and ajax version is left out when isWhitelabel is true.
     */
    private fun prepareEmailStrings(
        bodyStringBuilder: StringBuilder, versionName: String,
        flavor: String, userName: String?, isWhitelabel: Boolean = false
    ) {
        bodyStringBuilder.append(
            """
                ${context.getString(R.string.application)} - ${context.getString(R.string.app_name)} $versionName ${flavor}
                                    
                ${context.getString(R.string.android_version)} - ${Build.VERSION.RELEASE}(${Build.VERSION.SDK_INT})
                                    
                ${context.getString(R.string.device)} - ${Build.MANUFACTURER} ${Build.MODEL} ${Build.DEVICE}
                
                ${if (userName != null) "${context.getString(R.string.user_name)} - $userName" else ""}
               
                ${if (isWhitelabel) "" else "${context.getString(R.string.server)} - ${UrlSource.mainApiUrl}(${BuildConfigProperties.ajaxVersion})"}
            """
        )
    }

    /**
     * Any exception from startActivity, such as having no browser, is only printed, so a failed
     * open gives the user no feedback.
     */
    fun openDocumentation() {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getDocumentationUrl())))
        } catch (except: Exception) {
            except.printStackTrace()
        }
    }

    /**
     * Same silent-failure handling as openDocumentation: a malformed or unhandled URL only prints
     * a stack trace.
     */
    fun openUrl(url: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (except: Exception) {
            except.printStackTrace()
        }
    }

    /**
     * Uses the same language rule as showFeedback: ru and es keep their code, and everything else
     * formats the pattern with en.
     */
    private fun getDocumentationUrl(): String {
        val faqUrl = context.getString(R.string.feedback_url)
        val currentLanguage = Locale.getDefault().language
        return when (currentLanguage) {
            "ru",
            "es" -> String.format(faqUrl, currentLanguage)
            else -> String.format(faqUrl, "en")
        }
    }

}
