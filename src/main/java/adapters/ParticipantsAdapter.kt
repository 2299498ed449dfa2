/*
 * The live room's people (LiveSessionRoomFragment): each participant's name and, while their hand
 * raise is asked for or accepted, a raised hand (not in the demo students' list); a tutor who
 * moderates gets a block/unblock toggle on each row, which goes back to the room.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.ItemParticipantBinding
import co.valmera.app.data.model.antmedia.RoomParticipants
import co.valmera.app.ui.antmedia.ui.session.HandRaiseStatus
import utils.ViewUtils
import java.util.concurrent.CopyOnWriteArrayList

class ParticipantsAdapter(
    participants: CopyOnWriteArrayList<RoomParticipants>,
    private val isStudent: Boolean,
    private val canModerate: Boolean,
    fragmentManager: FragmentManager,
    private val isBlocked: (String?) -> Boolean,
    private val onBlockToggle: (String?, Int, String?) -> Unit,
    isHandRaiseLimitAvailable: () -> Boolean,
    updateHandRaiseCounter: (Boolean) -> Unit
) : RecyclerView.Adapter<ParticipantsAdapter.Holder>() {

    /** The list on screen (a tab's, a search's or the whole room's). */
    var participants = CopyOnWriteArrayList(participants)
        private set
    private var demoMode = false

    class Holder(val binding: ItemParticipantBinding) : RecyclerView.ViewHolder(binding.root)

    fun updateList(list: CopyOnWriteArrayList<RoomParticipants>, onUpdated: () -> Unit) {
        participants = CopyOnWriteArrayList(list)
        notifyDataSetChanged()
        onUpdated()
    }

    /** A participant's new state replaces their row; one not on the list yet is added. */
    fun addOrUpdateParticipant(participant: RoomParticipants) {
        val index = participants.indexOfFirst { it.connectionID == participant.connectionID }
        if (index >= 0) {
            participants[index] = participant
            notifyItemChanged(index)
        } else {
            participants.add(participant)
            notifyItemInserted(participants.size - 1)
        }
    }

    fun setDemoMode(demo: Boolean) {
        demoMode = demo
    }

    override fun getItemCount() = participants.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemParticipantBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val participant = participants[position]
        val binding = holder.binding
        binding.tvName.text = participant.hmsPeer?.name
        val status = participant.studentMetaData?.handraiseStatus
        binding.ivHandRaise.visibility = ViewUtils.toVisibility(
            !demoMode && (status == HandRaiseStatus.HR_REQ.name || status == HandRaiseStatus.HR_ACC.name)
        )
        binding.tvBlock.visibility = ViewUtils.toVisibility(canModerate && !isStudent)
        binding.tvBlock.setText(if (isBlocked(participant.connectionID)) R.string.unblock else R.string.block)
        binding.tvBlock.setOnClickListener {
            onBlockToggle(participant.connectionID, holder.bindingAdapterPosition, participant.hmsPeer?.name)
        }
    }
}
