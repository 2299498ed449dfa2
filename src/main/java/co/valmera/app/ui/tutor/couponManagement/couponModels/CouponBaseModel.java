/*
 * Holds a coupon response as parsed data: a list of errors, each with one message, and a data part
 * with a single coupon. The coupon carries its id, code, name, amount, discount type, active flag,
 * total and per-user limits and minimum cart value. Every field is private and has only a getter,
 * with no setter or constructor, so the class never fills itself and each getter returns null
 * until something sets the field. CreateCoupon reads the coupon's name through data and coupon,
 * either of which may be null.
 */
package co.valmera.app.ui.tutor.couponManagement.couponModels;

import java.util.ArrayList;

public class CouponBaseModel {
    private ArrayList<Error> errors;
    private Data data;

    public Data getData() {
        return data;
    }

    public ArrayList<Error> getErrors() {
        return errors;
    }

    public static class Error {
        private String message;

        public String getMessage() {
            return message;
        }
    }

    public static class Data {
        private Coupon coupon;

        public Coupon getCoupon() {
            return coupon;
        }
    }

    public static class Coupon {
        private Integer id;
        private String code;
        private String name;
        private Integer amount;
        private String discountType;
        /**
         * A boxed Boolean, so it can be null as well as true or false.
         */
        private Boolean isActive;
        private Integer totalLimit;
        private Integer userLimit;
        /**
         * A boxed Float, null when no minimum was given.
         */
        private Float minimumCartValueAllowed;

        public Integer getId() {
            return id;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public Integer getAmount() {
            return amount;
        }

        public String getDiscountType() {
            return discountType;
        }

        public Boolean getIsActive() {
            return isActive;
        }

        public Integer getTotalLimit() {
            return totalLimit;
        }

        public Integer getUserLimit() {
            return userLimit;
        }

        public Float getMinimumCartValueAllowed() {
            return minimumCartValueAllowed;
        }
    }
}
