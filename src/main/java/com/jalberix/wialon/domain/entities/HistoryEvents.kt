package com.jalberix.wialon.domain.entities

/**
 * The events of one history day of a unit, as HistoryRepository.loadHistoryEvents gives them.
 */
typealias HistoryEvents = List<UnitEvent>
