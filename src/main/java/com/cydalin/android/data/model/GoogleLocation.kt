package com.cydalin.android.data.model

/** The body of an endpoint that nothing calls; no member is read. */
class GoogleLocation
