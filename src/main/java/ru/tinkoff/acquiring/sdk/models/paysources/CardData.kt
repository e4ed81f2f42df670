package ru.tinkoff.acquiring.sdk.models.paysources

/** The card as entered: number, expiry "MM/YY" and CVC. */
class CardData(val pan: String, val expiryDate: String, val securityCode: String)
