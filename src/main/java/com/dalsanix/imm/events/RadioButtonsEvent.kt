/*
 * Event holding one integer state, which stays mutable after creation.
 */
package com.dalsanix.imm.events

class RadioButtonsEvent(var state: Int)
