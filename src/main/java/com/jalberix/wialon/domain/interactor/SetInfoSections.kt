/*
 * Updates one stored info section and writes the whole list back to the session repository.
 * changeState selects a section by type and sets only its open flag, while params replaces the
 * section of the same type with the given item.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.InfoSectionItem
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

/**
 * Interactor that persists current info sections
 */
class SetInfoSections @Inject constructor(
    private val sessionRepository: SessionRepository
) : UseCase<Unit>() {

    private var infoSection: InfoSectionItem? = null
    private var type: String? = null
    private var isOpen: Boolean? = null

    fun params(infoSection: InfoSectionItem) = this.apply {
        this.infoSection = infoSection
    }

    fun changeState(type: String, isOpen: Boolean) = this.apply {
        this.type = type
        this.isOpen = isOpen
    }

    override suspend fun run(): Either<Failure, Unit> {
        val infoSectionItems = mutableListOf<InfoSectionItem>()
        infoSectionItems.addAll(sessionRepository.getInfoSectionItems())

        // The type branch is taken whenever changeState has been called, because the fields are
        // never cleared. If no section matches the type, item is null and the !! below throws.
        if (type != null) {
            val item = infoSectionItems.find { it.type == type }
            val position = infoSectionItems.indexOf(item)
            item?.isOpen = isOpen!!

            infoSectionItems[position] = item!!
            sessionRepository.setInfoSectionItems(infoSectionItems)
        } else {
            val item = infoSectionItems.find { it.type == infoSection!!.type }
            val position = infoSectionItems.indexOf(item)

            // When no stored section shares the given item's type, position is -1 and this
            // assignment throws.
            infoSectionItems[position] = infoSection!!
            sessionRepository.setInfoSectionItems(infoSectionItems)
        }
        return Unit.right()
    }
}
