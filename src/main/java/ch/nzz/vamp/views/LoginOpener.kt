/*
 * Lets a caller open the login screen through openLogin alone.
 */
package ch.nzz.vamp.views

interface LoginOpener {
    fun openLogin()
}
