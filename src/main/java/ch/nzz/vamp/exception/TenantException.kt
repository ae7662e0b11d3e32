/*
 * Exception whose message is supplied by the caller and overrides Exception's message.
 */
package ch.nzz.vamp.exception

class TenantException(override var message: String) : Exception(message)
