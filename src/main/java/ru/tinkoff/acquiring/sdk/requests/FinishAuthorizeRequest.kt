package ru.tinkoff.acquiring.sdk.requests

/** Finishes a payment; 3-D Secure v2 calls are sent with the platform's agent. */
class FinishAuthorizeRequest : AcquiringRequest("FinishAuthorize", y3.a_2::class.java) {
    var threeDsVersion: String? = null

    fun is3DsVersionV2() = threeDsVersion?.startsWith("2") == true
}
