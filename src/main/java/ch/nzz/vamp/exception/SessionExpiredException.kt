/*
 * Exception that takes no arguments and always carries the fixed message "Session expired".
 */
package ch.nzz.vamp.exception

class SessionExpiredException : Exception("Session expired")
