/*
 * Carries six campaign-attribution strings: the five UTM parameters plus an ad referral id. The
 * empty constructor leaves every field null; the full one fills all six, and the getters only read
 * them back, as no setters exist.
 */
package co.valmera.app.data.model.utm;

public class UtmModel {
    private String utmSource;
    private String utmMedium;
    private String utmCampaign;
    private String utmTerm;
    private String utmContent;
    private String adReferralId;

    public UtmModel() {
    }

    /**
     * Every argument is a String and they are taken by position, so swapping two compiles
     * silently; keep call sites in this exact order.
     */
    public UtmModel(String utmSource, String utmMedium, String utmCampaign, String utmTerm, String utmContent, String adReferralId) {
        this.utmSource = utmSource;
        this.utmMedium = utmMedium;
        this.utmCampaign = utmCampaign;
        this.utmTerm = utmTerm;
        this.utmContent = utmContent;
        this.adReferralId = adReferralId;
    }

    public String getUtmSource() {
        return utmSource;
    }

    public String getUtmMedium() {
        return utmMedium;
    }

    public String getUtmCampaign() {
        return utmCampaign;
    }

    public String getUtmTerm() {
        return utmTerm;
    }

    public String getUtmContent() {
        return utmContent;
    }

    public String getAdReferralId() {
        return adReferralId;
    }
}
