package ru.tinkoff.acquiring.sdk

/** The terminal that requests are sent for; [password] signs them. */
class AcquiringSdk(val terminalKey: String, val password: String)
