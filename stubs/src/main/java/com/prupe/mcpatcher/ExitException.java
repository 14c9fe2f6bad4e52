/*
 * Stand-in for MCPatcher's ExitException: how the stand-in MCPatcher's main ends, carrying its exit code.
 */
package com.prupe.mcpatcher;

public class ExitException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final int exitCode;

	public ExitException(int exitCode) {
		super("MCPatcher exit code " + exitCode);
		this.exitCode = exitCode;
	}

	public int getExitCode() {
		return this.exitCode;
	}
}
