/*
 * The scope of the screens' graph (ActivityComponent), which is built on the app's @Singleton
 * ApplicationComponent.
 */
package di

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class PerActivity
