/*
 * Wraps the list of MarketingFilterTag items; getMarketingFilterTags returns that list itself, not
 * a copy.
 */
package co.valmera.app.data.model.grow.common;

import java.util.ArrayList;

public class PosterFilterTagsResponseModel {
    private ArrayList<MarketingFilterTag> marketingFilterTags;

    public ArrayList<MarketingFilterTag> getMarketingFilterTags() {
        return marketingFilterTags;
    }
}
