/*
 * Declares an empty class that holds no fields, methods or data.
 */
package co.valmera.app.data.model.enquiry;

public class EnquiryHistoryList {
}
