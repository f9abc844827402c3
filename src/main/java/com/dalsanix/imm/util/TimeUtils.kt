/*
 * Formats a millisecond duration as whole minutes and seconds, e.g. 125000 gives 2m5s.
 */
package com.dalsanix.imm.util

object TimeUtils {
    fun formatMinutesSeconds(millis:Long):String{
        val timesec=millis/1000
        val minutes=timesec/60
        val seconds=timesec%60
        return "${minutes}m${seconds}s"
    }
}
