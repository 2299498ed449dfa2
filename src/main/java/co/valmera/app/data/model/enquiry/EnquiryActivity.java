package co.valmera.app.data.model.enquiry;

public class EnquiryActivity {
    private String endTime;
    private String type;

    public String getEndTime() {
        return endTime;
    }

    public String getType() {
        return type;
    }
}
