package ui

/** Takes the states a screen moves through (loading, finished, an event to act on). */
interface ScreenStateOwner {
    fun changeScreenState(state: Any)
}
