/*
 * Checks the settings helpers in TrayUtils, which read and write through Tray's AppPreferences,
 * plus small helpers in StringUtils and TimeUtils. Clearing the static appPref field with
 * setStatic imitates use before init. Values the TrayUtils setters don't reach are written
 * straight into AppPreferences.
 */
package com.dalsanix.imm.util

import com.dalsanix.imm.AppTest
import com.dalsanix.imm.util.TrayUtils.AppImmersiveState
import net.grandcentrix.tray.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.TimeUnit

class TrayUtilsTest : AppTest() {
    @Test
    fun beforeInitEachAccessorFallsBackAndTook3DaysThrows() {
        // With appPref null each accessor is expected to give its default, except took3Days, which
        // throws NullPointerException.
        setStatic(TrayUtils::class.java, "appPref", null)
        TrayUtils.setServiceMode("ID_FULL")
        assertEquals("ID_NONE", TrayUtils.getServiceMode())
        assertFalse(TrayUtils.getAppType(TrayUtils.KEY_SYSTEM_APP))
        assertFalse(TrayUtils.isOutOfTimeGrace())
        assertEquals(TrayUtils.ServiceType.BASIC, TrayUtils.getServiceType())
        assertEquals(emptyMap<String, Int>(), TrayUtils.getAllStates())
        assertThrows(NullPointerException::class.java) { TrayUtils.took3Days() }
    }

    @Test
    fun appTypesStartOnAndTheEulaTurnsSystemAppsOff() {
        assertTrue(TrayUtils.getAppType(TrayUtils.KEY_SYSTEM_APP))
        // Agreeing to the EULA is expected to switch system apps off while privileged apps stay
        // on.
        TrayUtils.setEulaAgreed()
        assertFalse(TrayUtils.getAppType(TrayUtils.KEY_SYSTEM_APP))
        assertTrue(TrayUtils.getAppType(TrayUtils.KEY_PRIVILEGED_APP))
    }

    @Test
    fun statesCycleAndAnExistingStateIsKept() {
        // Four steps from a fresh key run BOTTOM, BOTH, TOP and back to NONE.
        val seen = (1..4).map {
            TrayUtils.writeAppKeyNextState("com.example.maps")
            TrayUtils.getAppKey("com.example.maps")
        }
        assertEquals(listOf(AppImmersiveState.BOTTOM, AppImmersiveState.BOTH, AppImmersiveState.TOP, AppImmersiveState.NONE), seen)
        TrayUtils.resetAppKey("com.example.maps", AppImmersiveState.BOTH)
        // initAppKey leaves an existing state alone and gives a new key one; getAllStates then
        // reports BOTH as 2 and the new key as 0.
        TrayUtils.initAppKey("com.example.maps")
        TrayUtils.initAppKey("com.example.notes")
        assertEquals(AppImmersiveState.BOTH, TrayUtils.getAppKey("com.example.maps"))
        assertEquals(mapOf("com.example.maps" to 2, "com.example.notes" to 0), TrayUtils.getAllStates())
    }

    @Test
    fun graceWindowLastsTenMinutesFromTheFirstTimeOrAReward() {
        assertTrue(TrayUtils.isOutOfTimeGrace())
        TrayUtils.setCurrentTimeGrace(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(9))
        assertFalse(TrayUtils.isOutOfTimeGrace())
        TrayUtils.setCurrentTimeGrace(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(11))
        // Even 11 minutes back, when set through setCurrentTimeGrace, is expected to leave the
        // window open; the direct preference write below is what closes it.
        assertFalse(TrayUtils.isOutOfTimeGrace())

        setStatic(TrayUtils::class.java, "appPref", null)
        TrayUtils.init(app)
        // Written straight to the preference, 11 minutes back is past the ten-minute window.
        AppPreferences(app).put(TrayUtils.PREF_ONE_HOUR_GRACE_ADS, System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(11))
        assertTrue(TrayUtils.isOutOfTimeGrace())
        TrayUtils.resetCurrentTimeGrace()
        assertFalse(TrayUtils.isOutOfTimeGrace())
    }

    @Test
    fun took3DaysRecordsTheFirstCallThenAsksAgainAfterAMonth() {
        // The first call records the time and returns false; with key_days moved four days back
        // one call returns true, and the next returns false again.
        assertFalse(TrayUtils.took3Days())
        assertFalse(TrayUtils.took3Days())
        AppPreferences(app).put("key_days", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(4))
        assertTrue(TrayUtils.took3Days())
        assertFalse(TrayUtils.took3Days())
        AppPreferences(app).put("key_days", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2))
        // Two days back is under three, so the result is false.
        assertFalse(TrayUtils.took3Days())
    }

    @Test
    fun stringsRoundTripAndTimesFormat() {
        val key = StringUtils.encodeBase64("user@mail.example")
        assertFalse(key.contains('.') || key.contains('/') || key.contains('='))
        assertEquals("user@mail.example", StringUtils.decodeBase64(key))
        // 125500 ms is 125.5 s, which is 2 minutes 5 seconds with the fraction dropped; 999 ms
        // gives 0m0s.
        assertEquals("2m5s", TimeUtils.formatMinutesSeconds(125500))
        assertEquals("0m0s", TimeUtils.formatMinutesSeconds(999))
    }
}
