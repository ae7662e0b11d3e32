/*
 * Mutable holder for a product ID string that starts empty until assigned.
 */
package ch.nzz.vamp.data.model

class ProductInfo {
    var productID = ""
}
