/*
 * The short name under which the first commit calls Glide's request builder.
 */
package glide

import com.bumptech.glide.RequestBuilder

fun <T> RequestBuilder<T>.d0(resourceId: Int): RequestBuilder<T> = placeholder(resourceId)

