package ru.tinkoff.acquiring.sdk.requests

import ru.tinkoff.acquiring.sdk.responses.AcquiringResponse

/** Finishes a payment; 3-D Secure v2 calls are sent with the platform's agent. */
class FinishAuthorizeRequest : AcquiringRequest("FinishAuthorize", AcquiringResponse::class.java) {
    var threeDsVersion: String? = null

    fun is3DsVersionV2() = threeDsVersion?.startsWith("2") == true
}
