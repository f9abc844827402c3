package com.dalsanix.imm.events

/**
 * Carries the signed-in e-mail; an empty one means signed out.
 */
class EmailAccountEvent(var email: String?)
