/*
 * Carries no fields; subscribers can react only to its type.
 */
package com.dalsanix.imm.events

class ExitEvent
