/*
 * Lets code in app.coupon use fd.CouponResponse under the name CouponResponse.
 */
package app.coupon

typealias CouponResponse = fd.CouponResponse
