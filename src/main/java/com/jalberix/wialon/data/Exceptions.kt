/*
 * Maps three data-layer exceptions to same-named domain exceptions, copying the code and the
 * message or reason; the expired exception carries nothing across.
 */
package com.jalberix.wialon.data

fun LocalExpiredException.toDomain(): com.jalberix.wialon.domain.core.LocalExpiredException =
    com.jalberix.wialon.domain.core.LocalExpiredException()

fun EnterpriseException.toDomain(): com.jalberix.wialon.domain.core.EnterpriseException =
    com.jalberix.wialon.domain.core.EnterpriseException(this.code, this.message)

fun PasswordChangeException.toDomain(): com.jalberix.wialon.domain.core.PasswordChangeException =
    com.jalberix.wialon.domain.core.PasswordChangeException(this.code, this.reason)
