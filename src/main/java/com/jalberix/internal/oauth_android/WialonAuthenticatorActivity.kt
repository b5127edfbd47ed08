/*
 * Runs an OAuth sign-in for a Wialon server in a WebView and stores the result as an Android
 * account. On creation it reads an options bundle from the intent; loadPage then calls
 * getServerUrls, which builds login URLs on a background thread and, when the user may change
 * servers, probes http and https candidates before handing a URL back on the UI thread.
 * OAuthWebViewClient watches each navigation for the redirect URL carrying access_token, then
 * creates the account, sets its auth token and closes the activity. finish reports either the
 * stored result bundle or a cancellation to the waiting AccountAuthenticatorResponse, and does so
 * once.
 */
package com.jalberix.internal.oauth_android

import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.util.Pair
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.net.IDN
import java.net.URL
import java.net.URLEncoder
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import java.util.Locale

/**
 * The Authenticator activity.
 *
 * Called by the Authenticator and in charge of identifying the user via OAuth.
 *
 * It sends back to the Authenticator the result.
 */
class WialonAuthenticatorActivity : AppCompatActivity() {
    /** The authenticator response passed in the intent.  */
    private var accountAuthenticatorResponse: AccountAuthenticatorResponse? = null

    /**
     * Set by setAccountAuthenticatorResult once a token arrives; finish sends it to the
     * authenticator response, and if it is still null finish reports a cancellation instead.
     */
    private var resultBundle: Bundle? = null

    /**
     * The URL of Wialon account.
     */
    private var oauthServerUrl: String? = null

    /**
     * Holds the server address the user types; updateServerUrl reads it, and loadPage writes the
     * resolved address back into it.
     */
    private var serverUrlEditText: EditText? = null

    /**
     * The WebView for OAuth.
     */
    private var webView: WebView? = null

    /**
     * The progress bar.
     */
    private var progressView: View? = null

    /**
     * Passed on as the css_url query parameter of the login page; when it is empty that parameter
     * is left out.
     */
    private var cssUrl = ""

    /**
     * Alert dialog for errors.
     */
    private var alertDialog: AlertDialog? = null

    /**
     * requestWindowFeature runs before super.onCreate and setContentView because window features
     * must be requested before any content is added.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authenticator)
        // Both option reads fall back to their defaults only when the options bundle exists but
        // lacks the key; with no bundle at all the server URL is null and no page loads.
        oauthServerUrl = intent.getBundleExtra("key_options_extra")?.getString("key_base_url_extra", "https://hosting.wialon.com")
        cssUrl = intent.getBundleExtra("key_options_extra")?.getString("key_login_url_css", "") ?: ""
        progressView = findViewById(R.id.progress)
        webView = findViewById<View>(R.id.web_view) as WebView

        serverUrlEditText = findViewById<View>(R.id.server_url) as EditText
        // Enter, Done or Go in the address field starts a new lookup; returning false still lets
        // the default editor action run.
        serverUrlEditText?.setOnEditorActionListener { view: TextView?, actionId: Int, event: KeyEvent? ->
            if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO
            ) {
                updateServerUrl(view)
            }
            false
        }
        if (userCanChangeServer()) {
            findViewById<View>(R.id.server_url_container)!!.visibility = View.VISIBLE
        }

        // With an empty or missing server URL nothing loads until the user submits an address.
        if (!oauthServerUrl.isNullOrEmpty()) {
            serverUrlEditText?.setText(oauthServerUrl)
            loadPage()
        }

        // onRequestContinued tells the AccountManager caller that the user is now interacting with
        // this screen.
        accountAuthenticatorResponse = intent.getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE)
        accountAuthenticatorResponse?.onRequestContinued()
    }

    /**
     * Requires the options bundle to be present; the !! throws if the intent lacks it.
     */
    private fun userCanChangeServer(): Boolean {
        val bundle = intent.getBundleExtra("key_options_extra")!!
        return bundle.getBoolean("change_server_available", false)
    }

    /**
     * The WebView stays invisible until onPageFinished shows it, so the user never sees a page
     * that has not finished loading. Any exception while setting up ends the activity as
     * cancelled.
     */
    private fun loadPage() {
        try {
            progressView?.visibility = View.VISIBLE

            val webSettings = webView?.settings
            webSettings?.javaScriptEnabled = intent.getBundleExtra("key_options_extra")!!.getBoolean("java_script_enable", false)

            webView?.clearCache(true)

            webView?.visibility = View.INVISIBLE
            getServerUrls(object : Callback {
                override fun onServerUrlResolved(
                    urlToLoad: String?,
                    redirectUrl: String?,
                    pageContent: String?
                ) {
                    // The callback is invoked from the background thread in getServerUrls, so all
                    // view work is moved back to the UI thread here.
                    runOnUiThread {
                        // All three values are null only when no probed candidate answered; an
                        // empty pageContent from the fixed-server path still counts as success.
                        if (urlToLoad != null && redirectUrl != null && pageContent != null) {
                            webView?.webViewClient = OAuthWebViewClient(redirectUrl, cssUrl)
                            webView?.loadUrl(urlToLoad)
                            serverUrlEditText?.setText(oauthServerUrl)
                            webView?.requestFocus()
                        } else {
                            showAlert(R.string.invalid_server_address)
                        }
                    }
                }

                override fun onSslException(error: String?) {
                    runOnUiThread { showAlert(R.string.notification_error_ssl_cert) }
                }
            })
        } catch (e: Exception) {
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    /**
     * Replies to the authenticator response exactly once, because the response is cleared after
     * the reply; later calls only close the activity.
     */
    @SuppressLint("VisibleForTests")
    override fun finish() {
        val authenticatorResponse = accountAuthenticatorResponse
        if (null != authenticatorResponse) {
            if (null != resultBundle) {
                authenticatorResponse.onResult(resultBundle)
            } else {
                authenticatorResponse.onError(AccountManager.ERROR_CODE_CANCELED, "canceled")
            }
            accountAuthenticatorResponse = null
        }
        super.finish()
    }

    fun setAccountAuthenticatorResult(result: Bundle?) {
        resultBundle = result
    }

    /**
     * Only one error dialog is shown at a time, and a failure to show it is logged rather than
     * thrown.
     */
    private fun showAlert(titleId: Int) {
        // Do not show new dialog if another is already displayed
        if (alertDialog != null && alertDialog!!.isShowing) {
            return
        }
        progressView?.visibility = View.INVISIBLE
        alertDialog =
            AlertDialog.Builder(this).setMessage(titleId).setCancelable(false)
                .setNegativeButton(android.R.string.ok, null).create()
        try {
            alertDialog!!.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * OAuth web view client.
     */
    private inner class OAuthWebViewClient(
        private val mRedirectUrl: String,
        private val cssUrl: String
    ) : WebViewClient() {
        /**
         * Set after the account is created so that processUrl, which runs from both
         * shouldOverrideUrlLoading and onPageStarted for the same URL, adds the account only once.
         */
        @Volatile
        private var isTokenReceived = false
        /**
         * Cleared by onReceivedError so that onPageFinished keeps an error page hidden; the next
         * navigation that is not a redirect sets it again.
         */
        var canShowPage = true

        /**
         * If there is token in url then close activity and save it.
         *
         * @param url request url
         */
        private fun processUrl(url: String): Boolean {
            // The redirect URL is converted to its ASCII (punycode) form because the URLs the
            // WebView reports carry host names in that form.
            val redirectUrl = IDN.toASCII(mRedirectUrl)
            if (url.startsWith(redirectUrl) && !isTokenReceived) {
                val uri = Uri.parse(url)
                val token = uri.getQueryParameter("access_token")
                if (token != null && token.isNotEmpty()) {
                    var userName = uri.getQueryParameter("user_name")
                    if (userName != null && userName.isNotEmpty()) {
                        if (userCanChangeServer()) {
                            userName += "\\$oauthServerUrl"
                        }
                        val account = Account(
                            userName,
                            intent.getStringExtra(AccountManager.KEY_ACCOUNT_TYPE)!!
                        )
                        val accountManager = AccountManager.get(baseContext)
                        val userData = Bundle()
                        val options = intent.getBundleExtra("key_options_extra")!!
                        // The creator package defaults to this app's package; its key also stores
                        // the creation time, so each creating package keeps its own timestamp.
                        var package1 = options.getString("key_package_extra")
                        if (package1 == null) {
                            package1 = packageName
                        }
                        val nowTimeInMilli = System.currentTimeMillis()
                        userData.putString("key_base_url_extra", oauthServerUrl)
                        userData.putString(package1, nowTimeInMilli.toString())
                        userData.putString("key_credentials_account_creator_package_extra", package1)
                        userData.putString("key_credentials_account_creation_time_extra", nowTimeInMilli.toString())
                        // addAccountExplicitly is called with a null password, so the account
                        // relies only on the token stored by setAuthToken, which is filed under
                        // the token type from the intent.
                        accountManager.addAccountExplicitly(account, null, userData)
                        accountManager.setAuthToken(account, intent.getStringExtra("key_token_type_extra"), token)

                        val bundle = Bundle()
                        bundle.putString(AccountManager.KEY_ACCOUNT_NAME, userName)
                        bundle.putString(
                            AccountManager.KEY_ACCOUNT_TYPE,
                            intent.getStringExtra(AccountManager.KEY_ACCOUNT_TYPE)!!
                        )
                        bundle.putString(AccountManager.KEY_AUTHTOKEN, token)
                        bundle.putString("key_token_extra", token)
                        setAccountAuthenticatorResult(bundle)

                        val mIntent = Intent("com.jalberix.auth-token")
                        setResult(Activity.RESULT_OK, mIntent)
                        // finish delivers the result bundle set just above to the authenticator
                        // response.
                        finish()
                        isTokenReceived = true
                        return true
                    }
                }
            }
            return false
        }

        /**
         * A redirect that carries a token is consumed and not loaded; every other URL is loaded
         * normally and may be shown again.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return if (processUrl(url)) {
                true
            } else {
                canShowPage = true
                false
            }
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            processUrl(url)
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            val builder = AlertDialog.Builder(view.context)
            builder.setMessage(R.string.notification_error_ssl_cert_invalid)
            // Either button calls handler.cancel(), so a page with a certificate error never
            // loads.
            builder.setPositiveButton(R.string.continue_) { dialog, which -> handler.cancel() }
            builder.setNegativeButton(android.R.string.cancel) { dialog, which -> handler.cancel() }
            val dialog = builder.create()
            dialog.show()
        }

        /**
         * The progress indicator is hidden for every finished load, but the page becomes visible
         * only when no error was reported during it.
         */
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            progressView?.visibility = View.INVISIBLE
            if (canShowPage) {
                view.visibility = View.VISIBLE
                view.requestFocus()
            }
        }

        override fun onReceivedError(
            view: WebView,
            errorCode: Int,
            description: String,
            failingUrl: String
        ) {
            // The Retry button reruns the whole lookup through loadPage, while Cancel ends the
            // activity, which reports a cancellation.
            super.onReceivedError(view, errorCode, description, failingUrl)
            progressView?.visibility = View.INVISIBLE
            canShowPage = false
            try {
                if (alertDialog != null && alertDialog!!.isShowing) {
                    return
                }
                alertDialog =
                    AlertDialog.Builder(this@WialonAuthenticatorActivity)
                        .setMessage(
                            getString(
                                R.string.error_open_page,
                                description
                            )
                        )
                        .setPositiveButton(R.string.retry) { dialog, which -> loadPage() }
                        .setNegativeButton(android.R.string.cancel) { dialog, which -> finish() }.create()
                alertDialog!!.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The address is lowercased before use, so "Example.COM" is looked up as "example.com".
     */
    fun updateServerUrl(view: View?) {
        if (view != null && view.windowToken != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
        val serverUrl = serverUrlEditText?.text.toString()
        oauthServerUrl = serverUrl.lowercase(Locale.getDefault())
        loadPage()
    }

    private fun getServerUrls(callback: Callback) {
        Thread(Runnable {
            // The pattern is filled in later by String.format; the percent signs in the encoded
            // CSS URL are doubled so format outputs them as literal % characters. It takes six
            // placeholders: server, client ID, access type, redirect URI, activation time and
            // duration.
            val preURL = "%s/login.html?client_id=%s&access_type=%d&" +
                    "redirect_uri=%s&" + (if (cssUrl.isNotEmpty()) "css_url=" + URLEncoder.encode(cssUrl, "utf-8").replace("%", "%%") + "&" else "") +
                    "activation_time=%d&lang=" + run {
                        val language = Locale.getDefault().language
                        // Three device language codes are replaced before sending, for example a
                        // device set to "et" sends lang=ee.
                        if (language == "et") "ee" else if (language == "iw") "he" else if (language == "sr") "rs" else language
                    } + "&duration=%d&flags=1"
            val options = intent.getBundleExtra(
                "key_options_extra"
            ) ?: Bundle()
            // The default client ID is the manufacturer with its first letter capitalised plus the
            // model, for example "samsung" and "SM-X" give "Samsung SM-X".
            val clientID = options.getString(
                "key_client_id_extra", Character.toUpperCase(
                    Build.MANUFACTURER[0]
                ).toString() + Build.MANUFACTURER.substring(1) + " " + Build.MODEL
            )
            val accessType = options.getInt(
                "key_access_type_extra", -1
            )
            val activationTime = options.getInt(
                "key_activation_time_extra", 0
            )
            val duration = options.getInt(
                "key_duration_extra", 0
            )
            // When the server is fixed, its URL is used without any network probe, and an empty
            // pageContent marks the result as usable.
            if (!userCanChangeServer()) {
                val pair =
                    getUrlPair(preURL, clientID!!, accessType, activationTime, duration, options, oauthServerUrl)
                callback.onServerUrlResolved(pair.first, pair.second, "")
                return@Runnable
            }
            // LinkedHashMap keeps insertion order, so for a bare host http is tried before https.
            val hashMap: MutableMap<String, Pair<String?, String>> = LinkedHashMap()
            if (oauthServerUrl!!.endsWith("/")) {
                oauthServerUrl = oauthServerUrl!!.substring(0, oauthServerUrl!!.length - 1)
            }
            if (oauthServerUrl!!.startsWith("http://") || oauthServerUrl!!.startsWith("https://")) {
                hashMap[oauthServerUrl!!] = getUrlPair(
                    preURL,
                    clientID!!,
                    accessType,
                    activationTime,
                    duration,
                    options,
                    oauthServerUrl
                )
            } else {
                if (oauthServerUrl!!.startsWith("www.")) {
                    oauthServerUrl = oauthServerUrl!!.replaceFirst("(www.)".toRegex(), "")
                }
                hashMap["http://$oauthServerUrl"] =
                    getUrlPair(preURL, clientID!!, accessType, activationTime, duration, options, "http://$oauthServerUrl")
                hashMap["https://$oauthServerUrl"] =
                    getUrlPair(preURL, clientID, accessType, activationTime, duration, options, "https://$oauthServerUrl")
            }
            // The first candidate whose response contains "oauth" is accepted; an exception while
            // fetching any candidate stops the search and is reported as an SSL problem.
            for ((key, value) in hashMap) {
                val result: String?
                try {
                    result = getContent(value.first)
                } catch (e: Exception) {
                    callback.onSslException(e.toString())
                    return@Runnable
                }
                if (result != null && result.contains("oauth")) {
                    oauthServerUrl = key
                    val sharedPrefs = getSharedPreferences("wialon_account_shared_prefs", Context.MODE_PRIVATE)
                    // commit writes synchronously, which is acceptable here because this code runs
                    // on the background thread.
                    sharedPrefs.edit().putString("key_base_url_extra", oauthServerUrl).commit()
                    callback.onServerUrlResolved(value.first, value.second, result)
                    return@Runnable
                }
            }
            // No candidate responded with a page containing "oauth", so the UI thread shows an
            // invalid-address alert.
            callback.onServerUrlResolved(null, null, null)
        }).start()
    }

    // SSL failures are rethrown so the caller can report them; other errors yield null
    @Throws(IOException::class, KeyManagementException::class, NoSuchAlgorithmException::class)
    private fun getContent(urlToLoad: String?): String? {
        // The response body is read line by line and joined without line breaks, so callers only
        // use it for substring checks.
        try {
            val conn = URL(urlToLoad).openConnection()
            val reader = BufferedReader(InputStreamReader(conn.getInputStream()))
            val outStr = StringBuilder()
            var line: String?
            while (reader.readLine().also { line = it } != null) {
                outStr.append(line)
            }
            return outStr.toString()
        } catch (e: Exception) {
            if (e.toString().contains("SSL")) {
                throw e
            }
            e.printStackTrace()
        }
        return null
    }

    /**
     * Both methods are invoked on the background thread in getServerUrls, so implementers must
     * switch to the UI thread themselves.
     */
    private interface Callback {
        fun onServerUrlResolved(urlToLoad: String?, redirectUrl: String?, pageContent: String?)
        fun onSslException(error: String?)
    }

    companion object {
        private fun getUrlPair(
            preURL: String,
            clientID: String,
            accessType: Int,
            activationTime: Int,
            duration: Int,
            options: Bundle,
            serverAdr: String?
        ): Pair<String?, String> {
            var url: String? = null
            // IDN.toASCII turns an internationalised host name into its ASCII form before it is
            // put into the URL.
            val baseUrl = IDN.toASCII(serverAdr)
            val startUri = String.format(Locale.US, "%s/login.html", baseUrl)
            // If encoding fails, url stays null and only the exception is logged.
            try {
                url = String.format(
                    Locale.US,
                    preURL,
                    baseUrl,
                    URLEncoder.encode(clientID, "utf-8"),
                    accessType,
                    URLEncoder.encode(startUri, "utf-8"),
                    activationTime,
                    duration
                )
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
            val user = options.getString("key_exists_user")
            if (user != null) {
                var login = user
                if (login.contains("\\")) {
                    val users = login.split("\\").toTypedArray()
                    login = users[0]
                }
                url += "&user=" + URLEncoder.encode(login, "utf-8")
            }
            return Pair(url, startUri)
        }
    }
}
