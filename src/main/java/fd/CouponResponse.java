package fd;

public class CouponResponse {
}
