/*
 * Gives API classes shared error handling. withTry logs any exception thrown by a block and
 * rethrows it, turning Gson parse failures into InvalidDataStructureException.
 * throwNetworkException maps an HTTP status to a typed exception.
 */
package com.jalberix.wialon.remote.api

import android.util.Log
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import okhttp3.Response

open class BaseApi {

    protected fun <T> withTry(block: () -> T): T {
        return try {
            block()
        } catch (e: Exception) {
            Log.e("WITH_TRY", "Unexpected exception was catch in withTry block", e)
            throw catchParsingException(e)
        }
    }

    protected fun catchParsingException(e: Exception): Exception {
        return when (e) {
            is JsonParseException,
            is JsonSyntaxException -> InvalidDataStructureException()
            else -> e
        }
    }

    fun throwNetworkException(
        response: Response
    ): Nothing {
        val code = response.code
        val message = response.message
        // Code and message are read before the close, so the response is released before the
        // exception is thrown.
        response.close()
        throw when (code) {
            400 -> BadRequestException()
            401 -> UnauthorizedException()
            403 -> ForbiddenException()
            404 -> NotFoundException()
            500 -> InternalServerErrorException()
            502 -> BadGatewayException()
            503 -> ServiceUnavailableException()
            504 -> GatewayTimeoutException()
            else -> when (code) {
                in 400 until 500 -> ClientException(code, message)
                in 500 until 600 -> ServerException(code, message)
                else -> NetworkException(code, message)
            }
        }
    }
}
