/*
 * Declares no members, so an instance holds no state.
 */
package co.valmera.app.data.model.coupon;

public class CouponCreateModel {
}
