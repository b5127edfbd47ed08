/*
 * Generates a report in two steps. params stores the request in mutable fields and returns the
 * same instance, then run checks those fields and passes them to the repository. The fields
 * persist between runs, so reusing an instance without calling params again repeats the previous
 * request.
 */
package com.jalberix.wialon.domain.interactor.reports

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.left
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.reports.ReportResult
import com.jalberix.wialon.domain.entities.reports.Template
import com.jalberix.wialon.domain.repository.ReportsRepository
import javax.inject.Inject

class GenerateReport @Inject constructor(private val reportsRepository: ReportsRepository) : UseCase<ReportResult>() {

    private var itemId: Long? = null
    private var itemResourceId: Long? = null
    /**
     * It is read only inside run's null checks, which pass only after params has set itemId, so
     * template is always initialised when it is used.
     */
    private lateinit var template: Template
    private var intervalFrom: Long? = null
    private var intervalTo: Long? = null
    private var name: String = ""
    private var pageOrientation: String = "portrait"

    fun params(
        itemId: Long,
        itemResourceId: Long?,
        name: String,
        template: Template,
        intervalFrom: Long,
        intervalTo: Long,
        pageOrientation: String
    ): GenerateReport {
        this.itemId = itemId
        this.itemResourceId = itemResourceId
        this.template = template
        this.intervalFrom = intervalFrom
        this.intervalTo = intervalTo
        this.name = name
        this.pageOrientation = pageOrientation
        return this
    }

    override suspend fun run(): Either<Failure, ReportResult> {
        // The item id and both interval ends must be non-null. A null itemResourceId does not
        // block the call: it is sent as -1.
        itemId?.let { itemId ->
            intervalFrom?.let { intervalFrom ->
                intervalTo?.let { intervalTo ->
                    return right(
                        reportsRepository.generateReport(
                            itemId, itemResourceId ?: -1, name, template,
                            intervalFrom, intervalTo, pageOrientation
                        )
                    )
                }
            }
        }
        // This is reached only when params was never called, because params sets all three checked
        // fields to non-null values.
        return left(Failure.UnknownFailure)
    }
}
