package com.jalberix.wialon.remote.model

/** The login answer's "features": services of the account, 1 = on. */
class Features(val allowedServices: Map<String, Int>? = null)
