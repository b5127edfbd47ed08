/*
 * Three singleton outcomes of a push subscription check; a when over them needs no else branch.
 */
package com.jalberix.wialon.domain.interactor.notifications

sealed class PushesCheckResult {
    object NoSubscription : PushesCheckResult()
    object HaveSubscriptionWithAnotherToken : PushesCheckResult()
    object HaveValidSubscription : PushesCheckResult()
}
