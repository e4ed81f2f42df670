package connection

/**
 * Outcome of a connection attempt; 4 means sign-in is required.
 */
class ConnectionStatus(val code: Int)
