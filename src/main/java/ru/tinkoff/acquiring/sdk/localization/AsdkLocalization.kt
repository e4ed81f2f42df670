package ru.tinkoff.acquiring.sdk.localization

/** The SDK's texts set by the host app; a null text falls back to the app's string resource. */
object AsdkLocalization {
    var resources = LocalizationResources()

    class LocalizationResources {
        var nfcDialogDisableTitle: String? = null
        var nfcDialogDisableMessage: String? = null
    }
}
