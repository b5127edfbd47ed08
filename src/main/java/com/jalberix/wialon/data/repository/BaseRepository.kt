package com.jalberix.wialon.data.repository

import android.util.Log
import com.jalberix.wialon.data.EnterpriseException
import com.jalberix.wialon.data.toDomain
import kotlin.KotlinNullPointerException

/**
 * Base repository class of the data module
 */
open class BaseRepository {
    /**
     * Wrapper for dataLoading methods that catches custom [EnterpriseException] and transform it to domain
     */
    protected fun <T> withTry(block: () -> T): T {
        return try {
            block()
        } catch (e: Exception) {
            // make sure to log exception
            Log.e("WITH_TRY", "Unexpected exception was catch in withTry block", e)
            when (e) {
                // rethrown as is
                is KotlinNullPointerException -> throw e
                is EnterpriseException -> throw e.toDomain()
                else -> throw e
            }
        }
    }

    /**
     * Wrapper for coroutines/suspendable methods that catches custom [EnterpriseException] and transform it to domain
     */
    @Throws(com.jalberix.wialon.domain.core.EnterpriseException::class)
    protected suspend fun <T> suspendWithTry(block: suspend () -> T): T {
        return try {
            block()
        } catch (e: Exception) {
            // make sure to log exception
            Log.e("WITH_TRY", "Unexpected exception was catch in withTry block", e)
            when (e) {
                // rethrown as is
                is KotlinNullPointerException -> throw e
                is EnterpriseException -> throw e.toDomain()
                else -> throw e
            }
        }
    }
}
