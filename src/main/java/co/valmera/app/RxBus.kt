/*
 * The app's event bus: what one screen sends, every subscriber of toObservable() receives.
 */
package co.valmera.app

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class RxBus {

    private val bus = PublishSubject.create<Any>()

    fun send(event: Any) = bus.onNext(event)

    fun toObservable(): Observable<Any> = bus
}
