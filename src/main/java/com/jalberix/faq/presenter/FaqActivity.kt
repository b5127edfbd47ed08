/*
 * Hosts the FAQ screens in one fragment container: a list first, details when an entry is chosen,
 * and a thanks screen after returning from an email client. Its help URL and email settings come
 * from intent extras set by the companion startActivity. currentFragment and isToolbar are saved
 * and restored across recreation. onStop, onActivityResult and onResumeFragments together decide
 * when the thanks screen replaces the current content.
 */
package com.jalberix.faq.presenter

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.jalberix.faq.R
import com.jalberix.faq.data.Analytics
import com.jalberix.faq.data.model.Faq
import com.jalberix.faq.presenter.fragments.FaqDetailsFragment
import com.jalberix.faq.presenter.fragments.FaqListFragment
import com.jalberix.faq.presenter.fragments.FaqThanksFragment

class FaqActivity : AppCompatActivity() {
    /**
     * The fragment currently meant to fill the container.
     */
    private var currentFragment: Fragment? = null
    /**
     * True from onStop until the next onStart, marking that the activity left the screen.
     */
    private var isEmailClientOpened = false
    /**
     * Once set, each later resume swaps in the thanks screen.
     */
    private var useThanks = false
    /**
     * Saved under KEY_SHOW_TOOLBAR so a recreated activity keeps the bar hidden after thanks was
     * shown.
     */
    private var isToolbar = true

    /**
     * Each of these stays empty when its extra is missing or null.
     */
    private var email: String = ""
    private var emailSubject: String = ""
    private var emailBody: String = ""
    private var docUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faq)

        // Must run before the restore step, which hides the action bar and needs it installed.
        initToolBar()

        loadExtras()

        // After recreation the fragment manager already holds the fragment, so the saved instance
        // is fetched instead of creating a second copy.
        if (savedInstanceState != null) {
            // restore current state
            isToolbar = savedInstanceState.getBoolean(KEY_SHOW_TOOLBAR)
            if (!isToolbar) supportActionBar?.hide()

            // get current fragment
            currentFragment = supportFragmentManager.getFragment(savedInstanceState, KEY_SAVED_FRAGMENT)
        } else {
            // Get shared preferences for faq
            val pref = getSharedPreferences(PREFERENCES_FAQ, Context.MODE_PRIVATE)
            // The flag lives in private preferences, so the language event is sent once until the
            // app data is cleared.
            if (pref != null
                && pref.getBoolean(PREF_FIRST_START, true)) {

                // First start

                Analytics.sendFaqLanguage()
                pref.edit().putBoolean(PREF_FIRST_START, false).apply()
            }

            currentFragment = FaqListFragment()
        }

        // Show view with fragment state previously set
        if (currentFragment!!.isAdded) {
            supportFragmentManager.beginTransaction().show(currentFragment!!).commit()
        } else {
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, currentFragment!!).commit()
        }
    }

    private fun loadExtras() {
        if (intent.hasExtra(EXTRA_EMAIL)) {
            email = intent.getStringExtra(EXTRA_EMAIL) ?: ""
        }
        if (intent.hasExtra(EXTRA_EMAIL_SUBJECT)) {
            emailSubject = intent.getStringExtra(EXTRA_EMAIL_SUBJECT) ?: ""
        }
        if (intent.hasExtra(EXTRA_EMAIL_BODY)) {
            emailBody = intent.getStringExtra(EXTRA_EMAIL_BODY) ?: ""
        }
        if (intent.hasExtra(EXTRA_DOC_URL)) {
            docUrl = intent.getStringExtra(EXTRA_DOC_URL) ?: ""
        }
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        // Show thanks if it was flagged them to using
        if (useThanks) {
            isToolbar = false
            supportActionBar?.hide()
            val newFragment = FaqThanksFragment()

            currentFragment = newFragment

            // Replace whatever is in the fragment container with thanks fragment
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, newFragment).commit()
        }
    }

    override fun onStop() {
        super.onStop()
        // Remember if email client was opened
        isEmailClientOpened = true
    }

    override fun onStart() {
        super.onStart()
        isEmailClientOpened = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        //save current fragment and toolbar visibility
        currentFragment = supportFragmentManager.findFragmentById(R.id.fragment_container) ?: currentFragment
        supportFragmentManager.putFragment(outState, KEY_SAVED_FRAGMENT, currentFragment!!)
        outState.putBoolean(KEY_SHOW_TOOLBAR, isToolbar)
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's up arrow behaves like back, popping the detail screen to the list.
        onBackPressed()
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Result code and data are ignored; useThanks is set only if no onStart has run since
            // the last onStop when the result arrives.
            REQUEST_CODE -> if (isEmailClientOpened) {
                useThanks = true
                isToolbar = false
            }
        }
    }

    private fun initToolBar() {
        // The layout must contain a Toolbar with this id, or the cast fails.
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    /**
     * Starts external activity with the documentation URL
     */
    internal fun openHelpUrl() {
        // Failures such as no app for the URL are printed and ignored.
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(docUrl)))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    internal fun sendEmail() {

        val emailIntent = Intent(Intent.ACTION_SENDTO)
        // Each part is percent-encoded, e.g. subject "Hi there" becomes "Hi%20there".
        emailIntent.data = Uri.parse(
            "mailto:" + Uri.encode(email) +
                "?subject=" + Uri.encode(emailSubject) +
                "&body=" + Uri.encode(emailBody)
        )
        try {
            // REQUEST_CODE ties the returning result to onActivityResult, which may trigger the
            // thanks screen.
            startActivityForResult(
                Intent.createChooser(emailIntent, getString(R.string.faq_feedback)),
                REQUEST_CODE
            )
        } catch (e: ActivityNotFoundException) {
            // No email app available: the user gets a toast and the screen stays unchanged.
            Toast.makeText(
                this, getString(R.string.faq_no_email_client_installed),
                Toast.LENGTH_LONG
            ).show()
        }

    }

    internal fun showDetail(faq: Faq) {
        val faqDetailsFragment = FaqDetailsFragment.getWithParams(faq)
        currentFragment = faqDetailsFragment

        // Replace whatever is in the fragment container with new fragment
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, faqDetailsFragment)
            .addToBackStack(null).commit()
    }

    companion object {
        private val PREF_FIRST_START = "pref_first_start"
        private val PREFERENCES_FAQ = "faq_preferences"
        private val KEY_SAVED_FRAGMENT = "KEY_SAVED_FRAGMENT"
        private val KEY_SHOW_TOOLBAR = "KEY_SHOW_TOOLBAR"
        private val REQUEST_CODE = 1

        private val EXTRA_EMAIL = "EXTRA_EMAIL"
        private val EXTRA_EMAIL_SUBJECT = "EXTRA_EMAIL_SUBJECT"
        private val EXTRA_EMAIL_BODY = "EXTRA_EMAIL_BODY"
        private val EXTRA_DOC_URL = "EXTRA_DOC_URL"

        /**
         * Entry point for callers; all four extras are always set, so loadExtras finds each key.
         */
        fun startActivity(context: Context, docUrl: String, email: String, emailSubject: String, emailBody: String) {
            val intent = Intent(context, FaqActivity::class.java)
            intent.putExtra(EXTRA_DOC_URL, docUrl)
            intent.putExtra(EXTRA_EMAIL, email)
            intent.putExtra(EXTRA_EMAIL_SUBJECT, emailSubject)
            intent.putExtra(EXTRA_EMAIL_BODY, emailBody)
            context.startActivity(intent)
        }
    }
}
