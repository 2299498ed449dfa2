/*
 * Holds a course-coupon reply: a list of CouponBaseModel.Error entries, and under Data a list of
 * CourseCoupon wrappers that each hold one CouponBaseModel.Coupon. Nothing here sets any field, so
 * the lists and each level may be null.
 */
package co.valmera.app.data.model.videostore.overview;

import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel;
import java.util.ArrayList;

public class CourseCouponsModel {
    private ArrayList<CouponBaseModel.Error> errors;
    private Data data;

    public ArrayList<CouponBaseModel.Error> getErrors() {
        return errors;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private ArrayList<CourseCoupon> coupons;

        public ArrayList<CourseCoupon> getCoupons() {
            return coupons;
        }
    }

    public static class CourseCoupon {
        private CouponBaseModel.Coupon coupon;

        public CouponBaseModel.Coupon getCoupon() {
            return coupon;
        }
    }
}
