/*
 * Read-only description of one recommended item, carrying eight string attributes that callers
 * read through plain getters; toString hands the textual form to ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class RecommendationItem {

    /**
     * None of these fields is assigned inside the class and there is no setter, so each stays null
     * unless it is filled by reflection, and its getter then returns null.
     */
    private String cms_id;
    private String entitlement;
    private String kicker;
    private String link_url;
    private String target_type;
    private String teaser_image_url;
    private String text;
    private String title;

    public String getCms_id() {
        return cms_id;
    }

    public String getEntitlement() {
        return entitlement;
    }

    public String getKicker() {
        return kicker;
    }

    public String getLink_url() {
        return link_url;
    }

    public String getTarget_type() {
        return target_type;
    }

    public String getTeaser_image_url() {
        return teaser_image_url;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
