/*
 * Declares the presenter operations for listing chat users with optional batch, course,
 * app-download and type filters, querying paging state, fetching filter lists and creating a group
 * from selected user ids.
 */
package chat.users

import co.valmera.app.data.model.chatV2.ChatUser

import app.di.MvpPresenter

interface ChatUsersContract<V : ChatUsersView> : MvpPresenter<V> {

     fun fetchUsers(
        search: String?,
        refresh: Boolean,
        nameFilter: String? = null,
        batchId: HashSet<Int> = hashSetOf(),
        courseId: HashSet<Int> = hashSetOf(),
        appDownloadsId: HashSet<Int> = hashSetOf(),
        userType: HashSet<Int> = hashSetOf(),
        selectAll: Boolean = false
    )
    fun isHasMore():Boolean
    fun isLoading():Boolean
    fun createGroup(conversationId: String?, selected: HashMap<Int, ChatUser>?, action: Int)
    fun fetchUsersByFilter(refresh: Boolean, search: String?, filter: String?)
    fun setLoading(loading: Boolean)
    fun setHasMore(hasMoreFromResponse: Boolean)
}
