/*
 * Checks how DraftBean is built from a DraftItemInfo or from raw text, and when drafts count as
 * the same or as valid. Text that parses as a legacy JSON draft supplies the label, time, album
 * flag and font styles from its own fields. Any other text, even text with braces, is kept whole
 * as the label.
 */
package com.belrozo.msgapp.model

import com.belrozo.videobox.ptapp.ZMsgProtos.DraftItemInfo
import com.belrozo.videobox.ptapp.ZMsgProtos.FontStyleItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DraftBeanTest {

    /**
     * The fields here win over the DraftItemInfo's own values: the legacy draft reads draftTime 7,
     * although the info built from it passes 2 as its time.
     */
    private val legacyJson =
        """{"label":"hi","draftTime":7,"isFromPhotoAlbum":true,"fontStyle":[{"filePath":"a.ttf","type":1048576}]}"""

    @Test
    fun buildsFromPlainAndLegacyDraftsAndComparesThem() {
        val plain = DraftBean.buildDraftBean(DraftItemInfo("see {you} soon", 1, 5, 3, 2, false))
        assertEquals("see {you} soon", plain.label)
        assertEquals(5, plain.draftTime)

        val legacy = DraftBean.buildDraftBean(DraftItemInfo(legacyJson, 1, 2, 3, 4, true))
        assertEquals("hi", legacy.label)
        assertEquals(7, legacy.draftTime)
        assertTrue(legacy.isFromPhotoAlbum())
        assertEquals("a.ttf", legacy.fontStyle!!.single().filePath)

        assertTrue(legacy.isSame(DraftBean.buildDraftBean(legacyJson, 0, true)))
        assertFalse(legacy.isSame(DraftBean.buildDraftBean("hi", 7, false)))
        // Changing only the font file path is enough to make isSame false.
        assertFalse(legacy.isSame(DraftBean.buildDraftBean(legacyJson.replace("a.ttf", "b.ttf"), 7, true)))
    }

    @Test
    fun brokenLegacyJsonStaysTextAndOnlyContentMakesADraftValid() {
        assertEquals("{not json}", DraftBean.buildDraftBean("{not json}", 3, true).label)

        val empty = DraftBean.buildDraftBean(null as DraftItemInfo?)
        assertEquals("", empty.label)
        assertFalse(empty.isValid)
        // The test shows that font type 1 leaves an empty draft invalid, while type 1048576 makes
        // it valid.
        empty.setFontStyle(listOf(FontStyleItem("a.ttf", 1)))
        assertFalse(empty.isValid)
        empty.setFontStyle(listOf(FontStyleItem("a.ttf", 1048576)))
        assertTrue(empty.isValid)
    }
}
