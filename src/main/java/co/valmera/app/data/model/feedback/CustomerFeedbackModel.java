package co.valmera.app.data.model.feedback;

import java.util.ArrayList;

public class CustomerFeedbackModel {
    private String heading;
    private String isMultiselect;
    private ArrayList<Option> options;
    private String subHeading;

    public String getHeading() {
        return heading;
    }

    public String getIsMultiselect() {
        return isMultiselect;
    }

    public ArrayList<Option> getOptions() {
        return options;
    }

    public String getSubHeading() {
        return subHeading;
    }
}
