/*
 * Builds the application-wide @Singleton graph from AppModule. It exposes DataManager, DataHelper,
 * Context and Application to dependent components and fills ValmeraApplication's @Inject
 * members.
 */
package app.injection

import android.app.Application
import android.content.Context

import co.valmera.app.ValmeraApplication

import dagger.Component

import app.di.module.AppModule

import helper.DataHelper

import app.data.DataManager

import javax.inject.Singleton

@Singleton
@Component(modules = [AppModule::class])
interface ApplicationComponent {

    fun getSubComponent(): DataManager

    fun getDataHelper(): DataHelper

    fun getContext(): Context

    fun injectApplication(app: ValmeraApplication)

    fun getApplication(): Application
}
