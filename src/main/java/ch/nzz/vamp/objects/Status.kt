/*
 * Loading state with three values: idle, loading and error.
 */
package ch.nzz.vamp.objects

enum class Status {
    IDLE,
    LOADING,
    ERROR
}
