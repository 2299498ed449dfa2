/*
 * Single contract: implementations turn an Android Context into an f_2 of ay.a_2.
 */
package app.context.source

import android.content.Context
import dw.f_2

interface ContextFlowProvider {

    /**
     * Provides a flow of values for the given context.
     */
    fun provideFlow(context: Context): f_2<ay.a_2>

}
