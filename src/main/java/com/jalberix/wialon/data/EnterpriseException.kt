/*
 * Exception whose code and overriding message can be reassigned after creation.
 */
package com.jalberix.wialon.data

class EnterpriseException(var code: Int = 0, override var message: String = "") :
    Exception(message)
