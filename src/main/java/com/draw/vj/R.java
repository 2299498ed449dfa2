/*
 * The AppCompat and Material resources that callers name under this package.
 */
package com.draw.vj;

public final class R {
    public static final class id {
        public static final int search_src_text = androidx.appcompat.R.id.search_src_text;
        public static final int search_plate = androidx.appcompat.R.id.search_plate;
        public static final int design_bottom_sheet = com.google.android.material.R.id.design_bottom_sheet;
    }
}
