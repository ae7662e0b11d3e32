/*
 * Purchase payload with a generated ID, a payment method that defaults to "IAP", and a list of
 * items.
 */
package ch.nzz.vamp.data.model

import ch.nzz.vamp.utils.getCurrentUTCTimeZoneDate
import ch.nzz.vamp.utils.getMd5
import java.util.Date

class TrackingTransaction {
    /**
     * Made by passing the creation timestamp string through getMd5.
     */
    var transactionID: String = Date().getCurrentUTCTimeZoneDate().getMd5()
    var total = TransactionTotal()
    /**
     * The type is a read-only List, so callers change the items by assigning a new list.
     */
    var item: List<TransactionItem> = mutableListOf()

    class TransactionTotal() {
        var paymentMethod: String = "IAP"
    }

    class TransactionItem {
        var quantity: Int = 1
        var productInfo: ProductInfo = ProductInfo()
        var attributes = ProductAttributes()
        var price = ProductPrice()
    }

    class ProductPrice {
        var priceWithTax = ""
    }
}
