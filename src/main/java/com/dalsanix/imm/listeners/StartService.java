package com.dalsanix.imm.listeners;

/**
 * Holds no fields or methods and has no behavior of its own.
 */
public class StartService {
}
