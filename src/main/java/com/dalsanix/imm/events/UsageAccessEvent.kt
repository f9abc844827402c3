/*
 * Event carrying one boolean flag, hasUsagePermission, to its subscribers.
 */
package com.dalsanix.imm.events

class UsageAccessEvent(var hasUsagePermission: Boolean)
