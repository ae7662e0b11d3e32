/*
 * Wraps a single site string, set once in the constructor, with toString handed to
 * ModelPrinter.printCompleteObject.
 */
package com.prirovan.connector.sdk.datamodel.parameter;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class BookmarkParameterInfo {
    private String site;

    public BookmarkParameterInfo(String site) {
        this.site = site;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
