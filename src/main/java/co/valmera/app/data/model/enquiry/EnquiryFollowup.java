package co.valmera.app.data.model.enquiry;

import android.content.Context;

import co.lynde.yhklp.R;

/**
 * A kind of follow-up activity on an enquiry: its label and the value the server keeps for it.
 */
public class EnquiryFollowup {
    private static final String[] VALUES = {"call", "demo", "counselling"};
    private static final int[] LABELS = {R.string.followup_call, R.string.followup_demo, R.string.followup_counselling};

    private final String name;
    private final String value;

    private EnquiryFollowup(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /** The follow-up whose value is this one (in any case), or null. */
    public static EnquiryFollowup valueOfFollowupValue(String value, Context context) {
        for (int i = 0; i < VALUES.length; i++) {
            if (VALUES[i].equalsIgnoreCase(value)) {
                return new EnquiryFollowup(context.getString(LABELS[i]), VALUES[i]);
            }
        }
        return null;
    }
}
