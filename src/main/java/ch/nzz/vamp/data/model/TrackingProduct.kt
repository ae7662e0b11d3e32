/*
 * Pairs a product's info with its attributes; both start fresh.
 */
package ch.nzz.vamp.data.model

class TrackingProduct {
    var productInfo = ProductInfo()
    var attributes = ProductAttributes()
}
