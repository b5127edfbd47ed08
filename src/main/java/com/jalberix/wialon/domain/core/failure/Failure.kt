/*
 * Closed set of failure outcomes; since the class is sealed, a `when` over Failure can be
 * exhaustive without an else branch.
 */
package com.jalberix.wialon.domain.core.failure

sealed class Failure {
  object LocalExpirationFailure : Failure()
  object InvalidTokenFailure: Failure()
  object TokenNotFoundFailure: Failure()
  object NoSidFailure: Failure()
  object UnresolvedAddress: Failure()
  object UnresolvedZone: Failure()
  object PushTokenNotAvailable: Failure()
  object AccessDeniedFailure : Failure()
  object AccountNotAddedFailure : Failure()
  object NetworkConnection : Failure()
  object InvalidSessionFailure : Failure()
  /**
   * The only case carrying data; unlike the singleton objects, instances are equal only when their
   * reason text matches.
   */
  data class CouldNotChangePassword(val reason: String) : Failure()
  object ServerError : Failure()
  object InvalidCredentialsFailure : Failure()
  object NotFoundFailure : Failure()
  object UnknownFailure : Failure()
}
