package com.valbebex.installer;

/**
 * Thrown in case a user aborts an action
 */
public class OperationCancelledException extends RuntimeException {

    /**
     * Unchecked. InstallerThread catches it before Throwable, so cancellation is reported as a
     * user cancel rather than an error.
     */
    private static final long serialVersionUID = 1L;

}
