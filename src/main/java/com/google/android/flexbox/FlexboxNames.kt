/*
 * The short names under which the first commit calls FlexboxLayoutManager's setters.
 */
package com.google.android.flexbox

fun FlexboxLayoutManager.S(flexDirection: Int) = setFlexDirection(flexDirection)

fun FlexboxLayoutManager.T(flexWrap: Int) = setFlexWrap(flexWrap)

fun FlexboxLayoutManager.U(justifyContent: Int) = setJustifyContent(justifyContent)
