/*
 * Exception whose message is supplied by the caller and overrides Exception's message.
 */
package ch.nzz.vamp.exception

class EnvironmentException(override var message: String) : Exception(message)
