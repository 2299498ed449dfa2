/*
 * The ViewUtils helpers in extension form.
 */
package utils

import android.view.View

fun View.visible() = ViewUtils.show(this)

fun View.gone() = ViewUtils.hide(this)

/**
 * Only true gives VISIBLE; null and false give GONE.
 */
fun Boolean?.toVisibility(): Int = ViewUtils.toVisibility(this)

/**
 * True, 1, "1" and "true" count as set; anything else, null included, does not.
 */
fun Any?.isTrue(): Boolean = ViewUtils.isTrue(this)

fun Any?.toBoolean(): Boolean = ViewUtils.isTrue(this)

fun Any?.isEnabled(): Boolean = ViewUtils.isTrue(this)

/**
 * A positive number or a non-empty text counts as valid.
 */
fun Any?.isValid(): Boolean = ViewUtils.isValidId(this)

fun CharSequence?.isNotNullOrEmpty(): Boolean = ViewUtils.isNotNullOrEmpty(this)

fun CharSequence?.hasText(): Boolean = ViewUtils.isNotNullOrEmpty(this)

fun CharSequence?.isValidString(): Boolean = ViewUtils.isNotNullOrEmpty(this)

fun Int?.isGreaterThan(than: Int): Boolean = ViewUtils.isGreaterThan(this, than)

/**
 * Null is never positive.
 */
fun Int?.isPositive(): Boolean = ViewUtils.isGreaterThan(this, 0)

fun Int?.isEqualTo(other: Int): Boolean = ViewUtils.isEqual(this, other)
