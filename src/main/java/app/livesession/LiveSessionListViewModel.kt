/*
 * The live room's people list (LiveSessionRoomFragment, which names it CourseViewModel): searches
 * the participants the room shows by name, and tells whether the search or the room is empty.
 */
package app.livesession

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.di.BaseCallbacks
import co.valmera.app.data.model.antmedia.RoomParticipants
import co.valmera.app.ui.base.BaseView
import session.LiveSessionManager
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject

class LiveSessionListViewModel @Inject constructor(base: BaseView) : ViewModel(), BaseCallbacks by base {

    var searchText = ""
        private set
    private val filteredList = CopyOnWriteArrayList<RoomParticipants>()
    private val _listUpdated = MutableLiveData<Boolean>()
    private val _noPeerFoundOnSearch = MutableLiveData<Boolean>()
    private val _noPeerJoined = MutableLiveData<Boolean>()

    val listUpdated: LiveData<Boolean> = _listUpdated
    val noPeerFoundOnSearch: LiveData<Boolean> = _noPeerFoundOnSearch
    val noPeerJoined: LiveData<Boolean> = _noPeerJoined

    fun getFilteredList(): CopyOnWriteArrayList<RoomParticipants> = filteredList

    /** The participants of [list] whose name holds [text], in any case. */
    fun search(text: String, list: CopyOnWriteArrayList<RoomParticipants>?) {
        searchText = text
        filteredList.clear()
        list?.filterTo(filteredList) { it.hmsPeer?.name?.contains(text, ignoreCase = true) == true }
        _noPeerFoundOnSearch.value = text.isNotEmpty() && filteredList.isEmpty()
        _listUpdated.value = true
    }

    /** Whether anyone is in the room, read again from the session's participants. */
    fun reloadParticipants() {
        _noPeerJoined.value = LiveSessionManager.getInstance().getParticipants().isEmpty()
    }
}
