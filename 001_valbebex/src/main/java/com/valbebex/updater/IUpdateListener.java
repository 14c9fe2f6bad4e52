package com.valbebex.updater;

/**
 * Shows the progress of an update and asks the user whether to download, see UpdateManager
 */
public interface IUpdateListener {

	void setDownloadProgress(String message, int value, int max);

	/**
	 * @return true when the user agrees to download the updates described by the message
	 */
	boolean askUpdate(String message);

}
