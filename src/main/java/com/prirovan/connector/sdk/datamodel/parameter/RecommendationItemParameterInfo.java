package com.prirovan.connector.sdk.datamodel.parameter;

import com.prirovan.connector.sdk.datamodel.Taxonomy;
import com.prirovan.connector.sdk.util.ModelPrinter;

import java.util.List;

/**
 * Describes one content item for recommendation: its date, doc type, URL, teaser image URL,
 * heading, kicker, intro, a three-level channel path, entitlement id, family-friendly flag,
 * taxonomy list and keywords. All values are copied from the constructor as given, so the date
 * stays a String and the list and array are stored by reference. toString delegates to
 * ModelPrinter.printCompleteObject.
 */
public class RecommendationItemParameterInfo {
    private String date;
    private String doctype;
    private String url;
    private String teaser_image_url;
    private String heading;
    private String kicker;
    private String intro;
    private String channel;
    private String subchannel;
    private String subsubchannel;
    private String entitlement_id;
    private boolean family_friendly;
    private List<Taxonomy> taxonomy;
    private String[] keywords;

    /**
     * There are fourteen positional arguments, most of them Strings, so an order error such as
     * swapping heading and kicker compiles silently.
     */
    public RecommendationItemParameterInfo(String date, String doctype, String url, String teaserImageUrl, String heading, String kicker, String intro, String channel, String subchannel, String subsubchannel, String entitlementId, boolean familyFriendly, List<Taxonomy> taxonomy, String[] keywords) {
        this.date = date;
        this.doctype = doctype;
        this.url = url;
        this.teaser_image_url = teaserImageUrl;
        this.heading = heading;
        this.kicker = kicker;
        this.intro = intro;
        this.channel = channel;
        this.subchannel = subchannel;
        this.subsubchannel = subsubchannel;
        this.entitlement_id = entitlementId;
        this.family_friendly = familyFriendly;
        this.taxonomy = taxonomy;
        this.keywords = keywords;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
