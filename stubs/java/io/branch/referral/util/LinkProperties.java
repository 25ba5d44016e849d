/* Stand-in for Branch's LinkProperties: the stand-in's links carry only the content's metadata, so these settings change nothing. */
package io.branch.referral.util;

public class LinkProperties {
    public LinkProperties setFeature(String feature) {
        return this;
    }

    public LinkProperties setStage(String stage) {
        return this;
    }

    public LinkProperties addControlParameter(String key, String value) {
        return this;
    }
}
