/*
 * Collects the string keys this package uses as identifiers. Several values differ from their
 * constant names, so code that matches raw strings must use the value.
 */
package com.dalsanix.imm.util

object Constants {
    const val ID_NONE = "ID_NONE"
    const val ID_FULL = "ID_FULL"
    const val ID_NAV = "ID_NAV"
    /**
     * The value is "EXIT", without the ID_ prefix.
     */
    const val ID_EXIT = "EXIT"

    const val ID_SWITCH_STATE = "ID_SWITCH_STATE"
    const val ID_CHANGE_SERVICE_TYPE = "ID_CHANGE_SERVICE_TYPE"
    /**
     * The value reads "UPDATE_SERVICE_MODE", not the constant's name.
     */
    const val ID_UPDATE_AUTOMATIC_STATE = "UPDATE_SERVICE_MODE"
    const val ID_UPDATE_SERVICE_MODE_FROM_UI = "ID_UPDATE_SERVICE_MODE_UI"
    const val ID_NOT_DONATE = "ID_NOT_DONATE"
    const val ID_SCREEN_ON = "SCREEN_ON"
    const val ID_SCREEN_OFF = "SCREEN_OFF"
    const val ID_DONATE = "DONATE"
    const val ID_EXIT_AUTOMATIC = "ID_EXIT_AUTOMATIC"
    const val ID_EXIT_ACTIVITY = "ID_EXIT_ACTIVITY"
    const val ID_EXIT_ACT = "EXIT_ACT"

    const val ID_KEYBOARD = "KEYBOARD"
    const val ID_NOT_KEYBOARD = "ID_NOT_KEYBOARD"
    const val ID_CHANGE_NOTIFICATION_COLOR = "ID_CHANGE_NOTIFICATION_COLOR"

    const val ID_NOTIFICATION = "ID_NOTIFICATION"
    const val ID_FULL_NOTIFICATION = "ID_FULL_NOTIFICATION"
    const val ID_NAV_NOTIFICATION = "ID_NAV_NOTIFICATION"
    const val ID_NONE_NOTIFICATION = "ID_NONE_NOTIFICATION"
    const val ID_NOTIFICATION_NOTIFICATION = "ID_NOTIFICATION_NOTIFICATION"
    /**
     * This is the only lowercase value here.
     */
    const val ID_EXTRA_STARTED_FROM_NOTIFICATION = "started_from_notification"
}
