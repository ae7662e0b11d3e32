/*
 * Four account actions: profile, login, register and logout.
 */
package ch.nzz.vamp.objects

enum class Action {
    PROFILE,
    LOGIN,
    REGISTER,
    LOGOUT
}
