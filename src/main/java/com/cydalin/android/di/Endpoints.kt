package com.cydalin.android.di

/** The system property that points every server the app talks to at one address, e.g. the local API server. */
const val ENDPOINT_PROPERTY = "cydalin.endpoint"

/** The server set by [ENDPOINT_PROPERTY], else [default]: the address that the code names. */
fun endpointOr(default: String): String = System.getProperty(ENDPOINT_PROPERTY) ?: default
