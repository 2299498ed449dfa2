/*
 * Stand-in for the meeting SDK's avatar and emoji views: the avatar shows a drawable, else the
 * picture at a path, and is described by the person's name.
 */
package com.belrozo.videobox.view

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

class AvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    class Params(val bgColor: Int, val isCircle: Boolean) {
        var resource = 0
        var name = ""
        var path = ""

        fun setResource(resource: Int, guid: String?) {
            this.resource = resource
        }

        fun setName(name: String, initials: String) {
            this.name = name
        }
    }

    fun show(params: Params) {
        val picture = if (params.path.isEmpty()) null else BitmapFactory.decodeFile(params.path)
        when {
            params.resource != 0 -> setImageResource(params.resource)
            picture != null -> setImageBitmap(picture)
            else -> setImageDrawable(null)
        }
        contentDescription = params.name
    }
}

class EmojiTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs)
