/*
 * Event pairing two strings, sku and price, both mutable.
 */
package com.dalsanix.imm.events

class SkuDetailsEvent(var sku: String, var price: String)
