/*
 * A report template of a resource; resourceId is set after construction, and createEmpty builds
 * one from an id alone.
 */
package com.jalberix.wialon.remote.model.reports

/** A report template of a resource ("rep"). */
class ReportTemplateModel(
    val id: Long,
    val name: String,
    val templateType: String
) {
    /**
     * Not a constructor argument, so it stays null until the code that loads templates assigns it.
     */
    var resourceId: Long? = null

    companion object {
        /**
         * A template known only by its id, e.g. a deleted one; it gets the unit type so that it
         * can be mapped like any template.
         */
        fun createEmpty(id: Int) = ReportTemplateModel(id.toLong(), "", "avl_unit")
    }
}
