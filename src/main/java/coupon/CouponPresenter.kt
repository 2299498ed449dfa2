/*
 * Fetches a coupon by code and validates a discount amount by posting GraphQL requests through
 * DataManager, and checks date-time choices for a coupon's schedule. Each request body is a JSON
 * object that holds the query text and a variables object, built by the two builder methods.
 * Requests run on the io scheduler and their results reach CouponView on the ui scheduler. A
 * response carrying errors shows its first error message, and any thrown failure shows a generic
 * toast. The two time checks build a calendar from a picked date plus an hour and minute, then
 * compare it with now or with a start time.
 */
package coupon

import app.coupon.CouponResponse
import app.data.DataManager
import app.scheduler.SchedulerProvider
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel
import co.lynde.yhklp.R
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import java.util.Calendar
import javax.inject.Inject

class CouponPresenter<V : CouponView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), CouponContract<V> {

    /**
     * Requests the coupon's fields for the given code under the user's auth token; token and code
     * are bound through the variables built in buildCouponQuery.
     */
    private var couponQuery =
        "query (\$token: String!, \$code: String!) {\n  withAuth(token: \$token) {\n    user {\n      coupon(code:\$code){\n       id\n       name\n       code\n       startDateTime\n       endDateTime\n       amount\n       maxAmount\n       couponType\n       discountType\n       creditMode\n       isActive\n       isLifetime\n       isExpired\n       isVisible\n       totalLimit\n       userLimit\n       minimumCartValueAllowed\n       isApplicableToAllCourses\n      }\n    }\n  }\n}\nmapper<safejs-\ndata = data.withAuth.user ? data.withAuth.user : null ;\n-js>"

    /**
     * Only amount is a variable; the discount type is fixed as PERCENTAGE in the query text.
     */
    private var couponAmountQuery =
        "query(\$amount: Int!) {\n  validator {\n    couponAmount(amount:\$amount, discountType: PERCENTAGE)\n  }\n}\n"

    /**
     * Success goes to onCouponFetched and failure to onCouponFetchError, both on the ui scheduler.
     */
    override fun fetchCouponByCode(code: String) {
        getCompositeDisposable().add(
            getDataManager().getCouponByCode(buildCouponQuery(code))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({ onCouponFetched(it) }, { onCouponFetchError(it) })
        )
    }

    override fun validateCouponAmount(amount: Int) {
        getCompositeDisposable().add(
            getDataManager().validateCouponAmount(buildAmountQuery(amount))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({ onCouponAmountValidated(it) }, { onCouponAmountError(it) })
        )
    }

    private fun onCouponFetched(model: CouponBaseModel?) {
        // An error list whose first entry has a message takes priority over any data; otherwise
        // the whole model, which may be null, goes to showCoupon.
        if (model?.errors != null && model.errors.get(0).message != null) {
            (getMvpView() as CouponView)?.showError(model.errors.get(0).message)
        } else {
            (getMvpView() as CouponView).showCoupon(model)
        }
    }

    /**
     * The throwable isn't inspected; every failure shows the same string resource.
     */
    private fun onCouponFetchError(throwable: Throwable?) {
        (getMvpView() as CouponView?)?.showToast(R.string.something_went_wrong)
    }

    private fun onCouponAmountValidated(t: CouponResponse?) {
        // A non-null error list shows its first message. Otherwise the couponAmount flag is passed
        // on, arriving as null if data, validator or the flag is missing.
        if (t?.errors != null) {
            (getMvpView() as CouponView)?.showMessage(t.errors.get(0).message)
        } else {
            (getMvpView() as CouponView).showCouponValidity(t?.data?.validator?.couponAmount)
        }
    }

    private fun onCouponAmountError(throwable: Throwable?) {
        (getMvpView() as CouponView?)?.showToast(R.string.something_went_wrong)

    }

    /**
     * Produces a body holding the query and a variables object with token and code, matching the
     * variable names the coupon query declares.
     */
    private fun buildCouponQuery(code: String): JsonObject = JsonObject().apply {
        val variables = JsonObject().apply {
            addProperty("token", getDataManager().getAuthToken())
            addProperty("code", code)
        }
        addProperty("query", couponQuery)
        add("variables", variables)
    }

    /**
     * Same shape as buildCouponQuery with amount as the only variable; for example, amount 20
     * gives variables with amount set to 20.
     */
    private fun buildAmountQuery(amount: Int): JsonObject = JsonObject().apply {
        val variables = JsonObject().apply {
            addProperty("amount", amount)
        }
        addProperty("query", couponAmountQuery)
        add("variables", variables)
    }

    /**
     * Year, month and day come from dateCalendar, and hour and minute from the arguments. Seconds
     * and milliseconds keep the values from the moment getInstance ran. Example: today's date with
     * an hour earlier than the current one returns true.
     */
    override fun isTimeInPast(dateCalendar: Calendar, hour: Int, minute: Int): Boolean {
        val selectedDateTimeCalendar = Calendar.getInstance().apply {
            set(Calendar.YEAR, dateCalendar.get(Calendar.YEAR))
            set(Calendar.MONTH, dateCalendar.get(Calendar.MONTH))
            set(Calendar.DAY_OF_MONTH, dateCalendar.get(Calendar.DAY_OF_MONTH))
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
        }

        // A fresh instance holds the current time; the empty apply block changes nothing.
        val currentCalendar =
            Calendar.getInstance().apply {
            }

        return selectedDateTimeCalendar.time.before(currentCalendar.time)
    }

    override fun isAtOrBeforeStart(
        dateCalendar: Calendar,
        startCalendar: Calendar,
        hour: Int,
        minute: Int
    ): Boolean {
        // Built like isTimeInPast, but with seconds and milliseconds cleared to zero.
        val selectedDateTimeCalendar =
            Calendar.getInstance().apply {
                set(Calendar.YEAR, dateCalendar.get(Calendar.YEAR))
                set(Calendar.MONTH, dateCalendar.get(Calendar.MONTH))
                set(Calendar.DAY_OF_MONTH, dateCalendar.get(Calendar.DAY_OF_MONTH))
                set(Calendar.HOUR_OF_DAY, hour)
                set(Calendar.MINUTE, minute)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
        // True when the picked instant is before startCalendar or equals it to the millisecond.
        return selectedDateTimeCalendar.time.before(startCalendar.time) || selectedDateTimeCalendar.timeInMillis == startCalendar.timeInMillis
    }

}
