/*
 * Holds the parsed answer to a coupon check: a data object whose nested validator carries a
 * couponAmount flag, plus any errors. Each part is read through getters only.
 */
package fd;

import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel;
import java.util.ArrayList;

public class CouponResponse {
    private Data data;
    private ArrayList<CouponBaseModel.Error> errors;

    public Data getData() {
        return data;
    }

    public ArrayList<CouponBaseModel.Error> getErrors() {
        return errors;
    }

    public static class Data {
        private Validator validator;

        public Validator getValidator() {
            return validator;
        }

        public static class Validator {
            private Boolean couponAmount;

            /**
             * The flag is a boxed Boolean, so it stays null unless the parsed answer sets it.
             */
            public Boolean getCouponAmount() {
                return couponAmount;
            }
        }
    }

    public static class Error {
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
