/*
 * Routes a purchase outcome to whichever handler interface the app's handler implements, checking
 * the richest form first. Success reaches PurchaseHandler3 with the response, or
 * PurchaseSuccessHandler without it. Failure reaches PurchaseHandler3 or PurchaseHandler2 with
 * code, message and retry flag, or PurchaseHandler without the flag. A handler that implements
 * none of the matching interfaces hears nothing.
 */
package com.prirovan.connector.sdk.purchases;

import com.prirovan.connector.sdk.controller.PurchaseHandler;
import com.prirovan.connector.sdk.controller.PurchaseHandler2;
import com.prirovan.connector.sdk.controller.PurchaseHandler3;
import com.prirovan.connector.sdk.controller.PurchaseResultHandler;
import com.prirovan.connector.sdk.controller.PurchaseSuccessHandler;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorPurchaseDetailResponse;

/**
 * Tells the app's purchase handler, in whichever of its forms it comes, how a purchase ended.
 */
public class PurchaseResultNotifier {
    public final PurchaseResultHandler handler;

    public PurchaseResultNotifier(PurchaseResultHandler handler) {
        this.handler = handler;
    }

    public void onPurchaseSuccess(C1ConnectorPurchaseDetailResponse response) {
        if (handler instanceof PurchaseHandler3) {
            ((PurchaseHandler3) handler).onPurchaseSuccess(response);
        } else if (handler instanceof PurchaseSuccessHandler) {
            ((PurchaseSuccessHandler) handler).onPurchaseSuccess();
        }
    }

    public void onPurchaseFailure(int code, String message, boolean retry) {
        // Order matters: a handler implementing both PurchaseHandler3 and PurchaseHandler2 is
        // called once, as PurchaseHandler3.
        if (handler instanceof PurchaseHandler3) {
            ((PurchaseHandler3) handler).onPurchaseFailure(code, message, retry);
        } else if (handler instanceof PurchaseHandler2) {
            ((PurchaseHandler2) handler).onPurchaseFailure(code, message, retry);
        } else if (handler instanceof PurchaseHandler) {
            ((PurchaseHandler) handler).onPurchaseFailure(code, message);
        }
    }
}
