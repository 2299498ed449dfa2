package co.valmera.app.ui.tutor.couponManagement.couponModels;

import java.util.ArrayList;

public class CouponBaseModel {
    private ArrayList<Error> errors;

    public ArrayList<Error> getErrors() {
        return errors;
    }

    public static class Error {
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
