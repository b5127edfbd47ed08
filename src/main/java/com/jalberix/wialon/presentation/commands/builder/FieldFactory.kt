/*
 * Maps every FieldType to a new view of the matching class. TEXT and NUMBER share EditFieldView,
 * so they differ only in what is set on the view afterwards.
 */
package com.jalberix.wialon.presentation.commands.builder

import android.content.Context
import com.jalberix.wialon.presentation.commands.builder.views.EditFieldView
import com.jalberix.wialon.presentation.commands.builder.views.FieldView
import com.jalberix.wialon.presentation.commands.builder.views.FileFieldView
import com.jalberix.wialon.presentation.commands.builder.views.ListFieldView
import com.jalberix.wialon.presentation.commands.builder.views.MultilistFieldView

/** Creates the view of a form field of the given type. */
object FieldFactory {

    /**
     * The when covers the whole enum, so adding a FieldType does not compile until it gets a view
     * here.
     */
    fun create(context: Context, type: FieldType): FieldView = when (type) {
        FieldType.TEXT, FieldType.NUMBER -> EditFieldView(context)
        FieldType.LIST -> ListFieldView(context)
        FieldType.MULTILIST -> MultilistFieldView(context)
        FieldType.FILE -> FileFieldView(context)
    }
}
