/*
 * Loads the FAQ map from the repository on the IO dispatcher and hands it to the view on the main
 * thread.
 */
package com.jalberix.faq.presenter.fragments

import android.app.Activity
import com.jalberix.faq.utilites.RepositoryFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class FaqListFragmentPresenter(val view: FaqListFragmentView) {
    fun loadFaq(activity: Activity) {
        // Load on the IO dispatcher, deliver the result on the main thread
        val job = GlobalScope.async(Dispatchers.IO) {
            RepositoryFactory.getFaqRepository(activity).loadFaq()
        }
        GlobalScope.launch(Dispatchers.Main) {
            // If the repository returns null, the result is dropped and the view is never called.
            job.await()?.let {
                view.onFaqListLoaded(it)
            }
        }
    }
}
