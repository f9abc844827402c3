package com.dalsanix.imm.util.callbacks

/**
 * @IBaseCallback a basic callback that allows to determine if the requested event was performed
 *                successfully.
 */
interface IBaseCallback {
    /**
     * The outcome is in isSuccess, so implementations must check it rather than assume success.
     */
    fun onSuccess(isSuccess: Boolean)
}
