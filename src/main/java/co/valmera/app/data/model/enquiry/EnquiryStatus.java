package co.valmera.app.data.model.enquiry;

public class EnquiryStatus {
    private String value;

    public String getValue() {
        return value;
    }
}
