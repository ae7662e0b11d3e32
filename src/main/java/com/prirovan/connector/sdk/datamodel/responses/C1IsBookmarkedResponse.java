/*
 * Holds a single bookmark flag that is set once through the constructor. There is no setter, so
 * the value never changes after construction, and toString hands the textual form to ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1IsBookmarkedResponse {

    private boolean isBookmarked;

    public C1IsBookmarkedResponse(boolean isBookmarked) {
        this.isBookmarked = isBookmarked;
    }

    public boolean isBookmarked() {
        return isBookmarked;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
