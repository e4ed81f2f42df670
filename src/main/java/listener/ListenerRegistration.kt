package listener

/**
 * A registration made through [adapter]; undoing it removes the listener there.
 */
class ListenerRegistration(val adapter: Any)
