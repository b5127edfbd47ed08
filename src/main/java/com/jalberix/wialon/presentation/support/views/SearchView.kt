/*
 * Builds a search box inside a card: a horizontal row inflated from a layout, holding an edit
 * field and a clear button. Every text change is forwarded to an optional listener, and the clear
 * button is shown only while the field holds text. Because TextWatcher also fires on setText
 * calls, clear and setText reach the listener too.
 */
package com.jalberix.wialon.presentation.support.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.setVisible

class SearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {
    private lateinit var searchEditText: EditText
    private lateinit var clearImageButton: ImageButton
    /**
     * Optional, and it stays null until setOnSearchQueryListener is called, so text changes before
     * then are simply dropped.
     */
    private var onSearchQueryListener: OnSearchQueryListener? = null

    init {
        init()
    }

    /**
     * The row must be inflated and added before the lookups below, because they search inside it
     * and fail with the non-null assertion if an id is missing.
     */
    private fun init() {
        val linearLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }
        linearLayout._inflate(R.layout.view_search_view, true)
        addView(linearLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        searchEditText = linearLayout.findViewById<EditText>(R.id.searchEditText)!!.apply {
            addTextChangedListener(SearchTextWatcher())
        }
        clearImageButton = linearLayout.findViewById<ImageButton>(R.id.clearImageButton)!!.apply {
            setOnClickListener {
                searchEditText.setText("")
                // Setting empty text already makes afterTextChanged hide the button. This call
                // hides it directly as well.
                setVisible(false, it)
            }
        }
        // The field starts empty, so the clear button starts hidden.
        setVisible(false, clearImageButton)
    }

    /**
     * The listener receives an empty query through the text watcher. Focus is also dropped from
     * the field.
     */
    fun clear() {
        searchEditText.setText("")
        searchEditText.clearFocus()
        setVisible(false, clearImageButton)
    }

    fun getText(): String {
        return searchEditText.text.toString()
    }

    fun setText(value: String) {
        searchEditText.setText(value)
    }

    fun setHint(hint: String) {
        searchEditText.hint = hint
    }

    fun setOnSearchQueryListener(listener: OnSearchQueryListener) {
        onSearchQueryListener = listener
    }

    private inner class SearchTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        /**
         * Sends the full current text, not only the changed range. For example, typing "b" after
         * "a" delivers "ab".
         */
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            onSearchQueryListener?.let {
                it.onQueryTextChanged(s.toString())
            }
        }

        override fun afterTextChanged(s: Editable) {
            // Runs after every change, including programmatic ones, so setText("x") shows the
            // button and setText("") hides it.
            setVisible(s.isNotEmpty(), clearImageButton)
        }
    }

    interface OnSearchQueryListener {
        fun onQueryTextChanged(query: String)
    }
}
