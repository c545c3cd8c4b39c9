/*
 * Checks that time-zone rules load in the test process, that Util formats an ISO date and a
 * thousands value the way the screens show them, and that a dotted date throws.
 */
package com.ixnoria.zighang

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeParseException

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test fun threeTenIsReadyBeforeAnyScreen() {
        assertNotNull(ZoneId.of("Asia/Seoul").rules)
        assertEquals("2020. 5. 1", Util.getDate("2020-05-01"))
        assertEquals("98,000", Util.getComma(98000))
    }

    @Test(expected = DateTimeParseException::class)
    fun aDateNotInIsoFormThrows() {
        Util.getDate("2020.05.01")
    }
}
