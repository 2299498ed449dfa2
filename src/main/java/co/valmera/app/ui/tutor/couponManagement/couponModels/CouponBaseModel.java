package co.valmera.app.ui.tutor.couponManagement.couponModels;

public class CouponBaseModel {
}
