/*
 * Finds the units able to show video. It loads candidate units, then makes two batched calls keyed
 * by unit id to fetch each unit's available video commands and video settings. It attaches both to
 * each unit in place and keeps only units with a command containing "_video_".
 */
package com.jalberix.wialon.domain.interactor.video

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.repository.CommandRepository
import com.jalberix.wialon.domain.repository.ItemRepository
import javax.inject.Inject

class SearchVideoUnits @Inject constructor(
    private val repository: ItemRepository,
    private val commandRepository: CommandRepository
) : UseCase<List<AppUnit>>() {

    override suspend fun run(): Either<Failure, List<AppUnit>> {
        val units = repository.searchVideoUnits()
        val unitsId = units.map { it.id }.toLongArray()

        val unitsVideoCommands = commandRepository.getAvailableVideoCommands(unitsId)

        // The id array is rebuilt here with the same ids in the same order as unitsId.
        val videoSettings = repository.getVideoSettings(units.map { it.id }.toLongArray())
        // A unit missing from either map gets null. A null command list fails the filter below,
        // the same as an empty one.
        units.forEach {
            it.videoSettings = videoSettings[it.id]
            it.videoCommands = unitsVideoCommands[it.id]
        }

        // keep only units that have at least one video command
        val result = units.filter { unit ->
            unit.videoCommands?.find { it.contains("_video_") } != null
        }

        // For example, a unit with commands ["a_video_b"] stays, while one with ["x"], an empty
        // list or null is dropped.
        return right(result)
    }
}
