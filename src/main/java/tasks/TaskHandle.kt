package tasks

/**
 * Handle of a queued task.
 */
class TaskHandle
