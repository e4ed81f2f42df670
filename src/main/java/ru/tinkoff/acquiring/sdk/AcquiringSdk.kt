package ru.tinkoff.acquiring.sdk

import acquiring.CodingUtils
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec

/** The terminal that requests are sent for; [password] signs them, cards are encrypted under [publicKey]. */
class AcquiringSdk(val terminalKey: String, val password: String, publicKey: String?) {
    /** The terminal's RSA key, given base-64 X.509. */
    val publicKey: PublicKey? = publicKey?.let {
        KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(CodingUtils.decodeBase64(it)))
    }
}
