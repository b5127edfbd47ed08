/*
 * Keeps its own copy of the account list and feeds it to AccountViewHolder rows, handing the click
 * and remove listeners to each holder when it is created. At most one row shows a spinner:
 * progressItem holds its index, showProgress finds the row by account name and stopProgress clears
 * it. onBindViewHolder turns each row's spinner on only where the position matches. The listeners
 * must be set before any holder is created, because they are copied only in onCreateViewHolder.
 */
package com.jalberix.wialon.presentation.login.account

import android.accounts.Account
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.databinding.ItemAccountLoginBinding
import com.jalberix.wialon.presentation.support.OnItemClickListener

class AccountsAdapter : RecyclerView.Adapter<AccountViewHolder>() {

    private val accounts = ArrayList<Account>()
    private var itemClickListener: OnItemClickListener<in Account>? = null
    private var itemRemoveClickListener: AccountViewHolder.OnItemRemoveClickListener? = null
    private var progressItem: Int? = null

    /**
     * Replaces the contents rather than the list reference, so later changes to the caller's list
     * are not seen here; progressItem is not reset and keeps its index.
     */
    fun setData(accounts: List<Account>) {
        this.accounts.clear()
        this.accounts.addAll(accounts)
        notifyDataSetChanged()
    }

    fun showProgress(accountName: String) {
        try {
            // Takes the first account whose name matches, so names [a, b, b] with "b" give index
            // 1. With no match, first() throws NoSuchElementException, which is caught and
            // printed, and progressItem keeps its previous value.
            progressItem = accounts.withIndex().filter {
                it.value.name == accountName
            }.map {
                it.index
            }.first()

            notifyItemChanged(progressItem!!)
        } catch (e: NoSuchElementException) {
            e.printStackTrace()
        }
    }

    fun setOnItemClickListener(itemClickListener: OnItemClickListener<in Account>?) {
        this.itemClickListener = itemClickListener
    }

    fun setOnItemRemoveClickListener(itemRemoveClickListener: AccountViewHolder.OnItemRemoveClickListener?) {
        this.itemRemoveClickListener = itemRemoveClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
        val binding = ItemAccountLoginBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
        )
        val holder = AccountViewHolder(binding)
        // This is the only place the listeners reach a holder, so holders that already exist keep
        // the listeners they were created with.
        holder.itemClickListener = itemClickListener
        holder.itemRemoveClickListener = itemRemoveClickListener
        return holder
    }

    override fun getItemCount() = accounts.size

    override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
        val account = accounts[position]

        holder.bind(account, position)
        // Applied on every bind, so a recycled holder never keeps a spinner that belonged to
        // another row.
        holder.showProgress(position == progressItem)
    }

    fun stopProgress() {
        if (progressItem != null) {
            val item = progressItem!!
            // Cleared before notifying, so the rebind of that row sees no progress item and hides
            // its spinner.
            progressItem = null
            notifyItemChanged(item)
        }
    }
}
