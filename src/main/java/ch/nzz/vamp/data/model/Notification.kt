/*
 * Empty abstract base with no members, so it serves only as a shared supertype.
 */
package ch.nzz.vamp.data.model

abstract class Notification
