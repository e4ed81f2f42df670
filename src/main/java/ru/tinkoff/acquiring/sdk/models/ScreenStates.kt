package ru.tinkoff.acquiring.sdk.models

/** A request is on its way. */
object LoadingState

/** The flow ends with [error]. */
class FinishWithErrorScreenState(val error: Throwable)

/** The flow ends with the card attached. */
class FinishWithSuccessScreenState(val cardId: String?)

/** The server holds a random amount on the card; the user confirms it under [requestKey]. */
class RandomAmountScreenState(val requestKey: String)

/** The user chose the bank whose app opens by [bankPackage]. */
class OpenBankClickedEvent(val bankPackage: String)
