/*
 * Callbacks through which the presenter hands fetched users, filter data and group-creation
 * success back to the screen.
 */
package chat.users

import co.valmera.app.data.model.chatV2.ChatUser
import co.valmera.app.data.model.chatV2.filters.FiltersData

import app.di.MvpView

interface ChatUsersView : MvpView {
    fun showUsers(loadMore: Boolean, users: ArrayList<ChatUser>,totalCount:Int,recipientAllowed:Int, selectAll: Boolean)
    fun showFilters(refresh: Boolean, filters: FiltersData)
    fun showGroupCreated()
}
