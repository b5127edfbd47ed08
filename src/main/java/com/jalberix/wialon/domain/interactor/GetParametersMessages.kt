/*
 * Collects recent parameter values for a set of units into one name-to-value map. The caller must
 * call params first to set the unit ids. run fetches parameter messages with the data flag set to
 * true, then calls the same method with false once collection is done.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class GetParametersMessages @Inject constructor(
    private val itemRepository: ItemRepository,
    private val session: SessionRepository
) : UseCase<Any>() {

    /**
     * This stays null until params is called, and run dereferences it with !!.
     */
    var unitIds: List<Long>? = null

    fun params(unitIds: List<Long>): GetParametersMessages {
        this.unitIds = unitIds
        return this
    }

    override suspend fun run(): Either<Nothing, Any> {
        val allParameters = mutableMapOf<String, Any>()

        val serverTimeWithZone = session.getServerTimeWithZone()
        val time = serverTimeWithZone.time
        val messages = itemRepository.updateDataFlagsParametersMessage(unitIds!!, true)
        // Null entries in the outer list are skipped. When two units report the same parameter
        // name, the later one overwrites the earlier one.
        messages.forEach {
            it?.forEach { parameterMessage ->
                if (time - parameterMessage.time  < 604800) {
                    allParameters[parameterMessage.name] = parameterMessage.value
                }
            }
        }
        itemRepository.updateDataFlagsParametersMessage(unitIds!!, false)
        return right(allParameters)
    }
}
