/*
 * Exception types for failed remote calls, all IOExceptions, so one IOException handler catches
 * them all. NetworkException carries the HTTP status in code and splits into 4xx client and 5xx
 * server families.
 */
package com.jalberix.wialon.remote.api

import java.io.IOException

/** The answer could not be read as the expected JSON structure. */
class InvalidDataStructureException : IOException("Invalid data structure")

/** HTTP status exceptions of BaseApi.throwNetworkException. */
open class NetworkException(val code: Int, message: String) : IOException(message)

open class ClientException(code: Int, message: String) : NetworkException(code, message)

open class ServerException(code: Int, message: String) : NetworkException(code, message)

/**
 * Each fixed subclass pins its status and reason phrase, so callers can match on the type or on
 * code.
 */
class BadRequestException : ClientException(400, "Bad Request")

class UnauthorizedException : ClientException(401, "Unauthorized")

class ForbiddenException : ClientException(403, "Forbidden")

class NotFoundException : ClientException(404, "Not Found")

class InternalServerErrorException : ServerException(500, "Internal Server Error")

class BadGatewayException : ServerException(502, "Bad Gateway")

class ServiceUnavailableException : ServerException(503, "Service Unavailable")

class GatewayTimeoutException : ServerException(504, "Gateway Timeout")
