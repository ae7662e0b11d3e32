/*
 * Side menu section names, of which there is only CONTACT.
 */
package ch.nzz.vamp.objects

enum class SideMenuSectionName {
    CONTACT
}
