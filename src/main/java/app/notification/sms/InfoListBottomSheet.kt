/*
 * Bottom sheet that shows a list of strings passed in through its arguments under "info_list".
 * newInstance writes that key, and onViewCreated reads it back and calls populateList.
 * populateList attaches an InfoListAdapter and wires both buttons to dismiss the sheet.
 */
package app.notification.sms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import co.lynde.yhklp.databinding.InfoListBottomSheetBinding

class InfoListBottomSheet : BottomSheetDialogFragment() {

    private lateinit var binding: InfoListBottomSheetBinding
    private var infoList: List<String>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = InfoListBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments nothing is read, and the list stays empty.
        arguments?.let { bundle ->
            infoList = bundle.getStringArrayList("info_list")
        }
        populateList()
    }

    private fun populateList() {
        val list = infoList
        // With a null or empty list no adapter is attached, but both buttons still dismiss the
        // sheet.
        if (!list.isNullOrEmpty()) binding.rvInfo.adapter = InfoListAdapter(list)

        binding.btnClose.setOnClickListener {
            onCloseClick(it)
        }

        binding.btnDone.setOnClickListener {
            onDoneClick(it)
        }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onDoneClick(view: View) {
        dismiss()
    }

    companion object {
        /**
         * Passing the list through the arguments Bundle lets it survive fragment recreation, which
         * constructor parameters would not.
         */
        fun newInstance(infoList: ArrayList<String>): InfoListBottomSheet {
            val fragment = InfoListBottomSheet()
            val bundle = Bundle()
            bundle.putStringArrayList("info_list", infoList)
            fragment.arguments = bundle
            return fragment
        }
    }
}
