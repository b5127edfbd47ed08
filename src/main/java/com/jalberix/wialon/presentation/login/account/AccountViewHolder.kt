/*
 * Shows one Android account as a list row. bind splits the account name into a user part and a
 * server part, fills the text views and hides the server line when there is no server part. The
 * row and remove-button click handlers are set once in init and read the lateinit account field,
 * so bind must run before any click is handled. Clicks go, with the current adapter position, to
 * whichever listeners the adapter assigned, and showProgress swaps the remove button for a
 * spinner.
 */
package com.jalberix.wialon.presentation.login.account

import android.accounts.Account
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.databinding.ItemAccountLoginBinding
import com.jalberix.wialon.presentation.support.Bindable
import com.jalberix.wialon.presentation.support.OnItemClickListener
import com.jalberix.wialon.presentation.support.gone
import com.jalberix.wialon.presentation.support.visible
import kotlinx.android.extensions.LayoutContainer

class AccountViewHolder(val itemBinding: ItemAccountLoginBinding) :
        RecyclerView.ViewHolder(itemBinding.root),
        Bindable<Account>, LayoutContainer {

    /**
     * Set by every bind and read by both click handlers; holders are reused, so it refers to the
     * account bound most recently.
     */
    private lateinit var account: Account

    var itemClickListener: OnItemClickListener<in Account>? = null
    var itemRemoveClickListener: OnItemRemoveClickListener? = null

    override val containerView: View
        get() = itemBinding.root

    init {
        // Each new holder starts with the remove button shown and the spinner hidden; the adapter
        // applies the real state again on every bind.
        showProgress(false)

        itemBinding.removeButton.setOnClickListener {
            itemRemoveClickListener?.onItemRemoveClick(account, it, adapterPosition)
        }

        containerView.setOnClickListener {
            itemClickListener?.onItemClick(account, it, adapterPosition)
        }
    }

    override fun bind(account: Account, position: Int) {
        this.account = account
        val (username, serverUrl) = parseAccountName(account.name)

        itemBinding.usernameTextView.text = username

        // Without a "\" separator both parts are the whole name, so there is no server to show
        if (serverUrl == username) {
            itemBinding.serverUrlTextView.gone()
        } else {
            itemBinding.serverUrlTextView.text = serverUrl
            itemBinding.serverUrlTextView.visible()
        }
    }

    // Account name has the form "<username>\<server url>"
    private fun parseAccountName(accountName: String): Pair<String, String> {
        // For "u1\s1" this gives "u1" and "s1"; if there is no backslash, both substring calls
        // return the whole name.
        val username = accountName.substringBefore("\\")
        val serverUrl = accountName.substringAfter("\\")
        return Pair(username, serverUrl)
    }

    /**
     * INVISIBLE rather than GONE keeps space for both views, so the row does not shift when
     * progress is toggled.
     */
    fun showProgress(isShow: Boolean) {
        if (isShow) {
            itemBinding.removeButton.visibility = View.INVISIBLE
            itemBinding.progress.visibility = View.VISIBLE
        } else {
            itemBinding.removeButton.visibility = View.VISIBLE
            itemBinding.progress.visibility = View.INVISIBLE
        }
    }

    interface OnItemRemoveClickListener {
        fun onItemRemoveClick(item: Account, v: View, position: Int)
    }
}
