/*
 * Mutable holder for a plan string that starts empty until assigned.
 */
package ch.nzz.vamp.data.model

class ProductAttributes {
    var plan = ""
}
