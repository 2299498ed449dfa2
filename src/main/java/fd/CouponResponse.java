package fd;

import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel;
import java.util.ArrayList;

public class CouponResponse {
    private ArrayList<CouponBaseModel.Error> errors;

    public ArrayList<CouponBaseModel.Error> getErrors() {
        return errors;
    }
}
