package api

/**
 * A sign-in whose failures go to [listener].
 */
class SignInFlow(@JvmField val listener: ApiCallback)
