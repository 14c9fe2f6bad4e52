package com.valbebex.updater;

/**
 * How an update run ended; Launch offers retry / continue / cancel for every result but Good.
 */
public enum UpdateResult {
	Good,
	NoRemote,
	Cancelled,
	Failed,
	BadDownload,
	Unknown
}
