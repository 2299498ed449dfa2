/*
 * The coupon answers under the names the coupon screens import: the graph API's coupon mutation
 * answer, and a coupon's details, which come in the coupon model itself.
 */
package models

typealias CouponResponse = fd.CouponResponse

typealias CouponDetailsResponse = co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel
