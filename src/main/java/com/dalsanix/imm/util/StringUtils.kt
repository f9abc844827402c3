/*
 * Converts strings to and from URL-safe Base64 with no padding or line breaks, using the Android
 * Base64 codec. Decoded bytes are read back as UTF-8 text.
 */
package com.dalsanix.imm.util

import android.util.Base64
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

object StringUtils {

    fun encodeBase64(str: String): String {
        return try {
            // Kotlin's toByteArray encodes as UTF-8, matching the decoder. The trim drops any
            // leading or trailing characters at or below a space.
            Base64.encodeToString(
                str.toByteArray(),
                Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE or Base64.NO_CLOSE
            ).trim { it <= ' ' }
        } catch (e: UnsupportedEncodingException) {
            // This catch only covers UnsupportedEncodingException. Other failures are not handled
            // here.
            e.printStackTrace()
            ""
        }
    }

    fun decodeBase64(str64: String?): String {
        return try {
            val decode = Base64.decode(
                str64,
                Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE or Base64.NO_CLOSE
            )
            // If the original text was not UTF-8, invalid bytes become replacement characters.
            String(decode, Charset.forName("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            ""
        }
    }
}
