/*
 * Reads the attach screen's settings from the launching Intent's extras into plain values. A
 * missing terminal key or password becomes an empty string. The customer key, check type, data map
 * and public key stay null when absent.
 */
package screens

import android.content.Intent

/** What the host app passes to the attach screen in its Intent. */
class AttachCardOptions(
    val terminalKey: String, val password: String, val customer: CustomerOptions, val publicKey: String?,
) {
    companion object {
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        fun fromIntent(intent: Intent) = AttachCardOptions(
            intent.getStringExtra("terminal_key").orEmpty(),
            intent.getStringExtra("password").orEmpty(),
            CustomerOptions(
                intent.getStringExtra("customer_key"),
                intent.getStringExtra("check_type"),
                intent.getSerializableExtra("data") as Map<String, String>?,
            ),
            intent.getStringExtra("public_key"),
        )
    }
}

class CustomerOptions(val customerKey: String?, val checkType: String?, val data: Map<String, String>?)
