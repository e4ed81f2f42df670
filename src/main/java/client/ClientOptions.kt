package client

/**
 * Options a client is created with.
 */
interface ClientOptions
