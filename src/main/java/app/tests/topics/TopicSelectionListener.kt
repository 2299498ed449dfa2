/*
 * Callback through which a view receives the selected and unselected topics.
 */
package app.tests.topics

import co.valmera.app.data.model.tests.Topic
import app.di.MvpView

interface TopicSelectionListener : MvpView {
    fun onTopicsSelected(selectedTopics: ArrayList<Topic>, unselectedTopics: ArrayList<Topic>)
}
