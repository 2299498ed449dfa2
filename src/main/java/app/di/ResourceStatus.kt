/*
 * Named by PresenterFactory, which builds it from a DataManager and a BaseView.
 */
package app.di

import app.data.DataManager
import co.valmera.app.ui.base.BaseView

class ResourceStatus(dataManager: DataManager, baseView: BaseView)
