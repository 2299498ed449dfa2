/*
 * Single contract: implementations turn an Android Context into a Flow of ay.a_2.
 */
package app.context.source

import android.content.Context
import kotlinx.coroutines.flow.Flow

interface ContextFlowProvider {

    /**
     * Provides a flow of values for the given context.
     */
    fun provideFlow(context: Context): Flow<ay.a_2>

}
