/*
 * Enumerates notification kinds, each with a string type; only SNACKBAR is defined.
 */
package ch.nzz.vamp.data.model

enum class NotificationType (val type: String){
    SNACKBAR("snackbar")
}
