/*
 * Lets the user pick a number of coins on a stepped slider, shows how many SMS that buys, then
 * reports the choice to a listener. newInstance stores the step size, ratio string and maximum in
 * the arguments. onViewCreated reads them back before setupSlider and parseRatio use them. On
 * confirm, the listener set through setListener receives the selected coins and SMS count, and the
 * sheet closes.
 */
package app.credits

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.lynde.yhklp.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.slider.Slider
import co.lynde.yhklp.databinding.SmsRechargeBinding
import app.helpers.DateHelper

class SmsRechargeDialog : BottomSheetDialogFragment() {

    private var binding: SmsRechargeBinding? = null
    private var smsCoinRatio: String? = null
    private var coinsPerStep: Int = 0
    private var maxValue: Float? = null
    private var listener: SmsRechargeListener? = null
    private var selectedSmsCount: Int? = null
    private var ratioCoins = 0
    private var ratioSms = 0
    private var smsCount = 0


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SmsRechargeBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view hierarchy is not held. getBinding throws after this point.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            coinsPerStep = it.getInt(PARAM_COINS_PER_STEP)
            smsCoinRatio = it.getString(PARAM_SMS_COIN_RATIO)
            // If arguments are absent, maxValue stays null and the slider keeps its existing
            // valueTo.
            maxValue = it.getInt(PARAM_MAX_VALUE).toFloat()
        }
        setupSlider()
    }

    private fun getBinding(): SmsRechargeBinding {
        return binding!!
    }

    private fun setupSlider() {
        // The slider starts at one step, moves in whole steps and cannot go below one step.
        getBinding().slider.value = coinsPerStep.toFloat()
        getBinding().slider.stepSize = coinsPerStep.toFloat()
        getBinding().slider.valueFrom = coinsPerStep.toFloat()
        maxValue?.let {
            // The maximum is rounded down to a multiple of the step so the slider's range divides
            // evenly into steps: a max of 475 with a step of 50 gives 450. The slider needs a range
            // above its start, so below two steps it keeps two and stays fixed at one step.
            getBinding().slider.valueTo = maxOf(it - it % coinsPerStep, 2f * coinsPerStep)
            getBinding().slider.isEnabled = it - it % coinsPerStep > coinsPerStep
            getBinding().tvMaxValue.text = DateHelper.numberFormat().format((it - it % coinsPerStep).toInt())
        }
        getBinding().tvStepValue.text = DateHelper.numberFormat().format(coinsPerStep)
        parseRatio()
    }

    private fun parseRatio() {
        // The ratio string is read as coins/SMS. With fewer than two parts, both fields keep their
        // defaults.
        val ratioParts = smsCoinRatio?.split("/")
        if (ratioParts != null && ratioParts.size >= 2) {
            ratioCoins = ratioParts[0].toInt()
            ratioSms = ratioParts[1].toInt()
        }

        // With ratio "1/2" and step 50, the initial count is (1 / 2) * 50 = 25, the count the
        // slider gives for the same value.
        smsCount = ((ratioCoins / ratioSms.toFloat()) * coinsPerStep).toInt()
        // Despite its name this holds coins, starting at the slider's initial value.
        selectedSmsCount = coinsPerStep
        getBinding().tvSmsCount.text = getString(R.string.sms_count, smsCount.toString())
        getBinding().btnCancel.setOnClickListener {
            onCancelClicked(it)
        }
        getBinding().slider.addOnChangeListener { slider, value, fromUser ->
            updateSmsCount(slider, value, fromUser)
        }
        getBinding().btnConfirm.setOnClickListener {
            onConfirmClicked(it)
        }
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    fun updateSmsCount(slider: Slider, value: Float, fromUser: Boolean) {
        // With ratio "1/2", a value of 150 gives (1 / 2f) * 150 = 75 SMS. The float cast stops 1 /
        // 2 from truncating to 0.
        smsCount = ((ratioCoins / ratioSms.toFloat()) * value).toInt()
        selectedSmsCount = value.toInt()
        getBinding().tvSmsCount.text = getString(
            R.string.sms_count, smsCount.toString()
        )
    }

    private fun onConfirmClicked(view: View) {
        // The listener gets selectedSmsCount as the coin amount and smsCount as the SMS count. The
        // dialog dismisses even when no listener is set.
        smsCount.let {
            selectedSmsCount?.let { coins ->
                listener?.onSmsRechargeConfirmed(coins, it)
            }
        }
        dismiss()
    }

    fun setListener(listener: SmsRechargeListener) {
        this.listener = listener
    }

    companion object Factory {
        /**
         * Argument keys shared by newInstance and onViewCreated.
         */
        private const val PARAM_COINS_PER_STEP: String = "PARAM_COINS_PER_STEP"
        private const val PARAM_SMS_COIN_RATIO: String = "PARAM_SMS_COIN_RATIO"
        private const val PARAM_MAX_VALUE: String = "PARAM_MAX_VALUE"

        fun newInstance(
            coinsPerStep: Int,
            smsCoinRatio: String,
            maxValue: Int
        ): SmsRechargeDialog {
            val smsRechargeDialog: SmsRechargeDialog = SmsRechargeDialog()
            val args: Bundle = Bundle()
            args.putInt(PARAM_COINS_PER_STEP, coinsPerStep)
            args.putString(PARAM_SMS_COIN_RATIO, smsCoinRatio)
            args.putInt(PARAM_MAX_VALUE, maxValue)
            smsRechargeDialog.arguments = args
            return smsRechargeDialog
        }
    }

    interface SmsRechargeListener {
        fun onSmsRechargeConfirmed(coins: Int, smsCount: Int)
    }
}
