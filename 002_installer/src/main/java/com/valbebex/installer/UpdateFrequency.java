/*
 * Lists the update-check choices offered as action modifiers, each pairing a display label with
 * the value written out for it: "never", "always", or a day count such as "7". Its modifier hooks
 * leave the version JSON and JVM arguments untouched and it always reports itself available, so
 * choosing one only records a frequency.
 */
package com.valbebex.installer;

import argo.jdom.JsonRootNode;

import com.valbebex.installer.modifiers.ActionModifier;

import java.io.File;
import java.util.List;
import java.util.Set;

public enum UpdateFrequency implements ActionModifier {
	NEVER("Never check", "never"), ALWAYS("Check every time I run Minecraft", "always"), DAILY("Check once a day", "1"), WEEKLY(
			"Check once a week", "7"), MONTHLY("Check once a month", "30");

	private String label;
	private String updateFrequency;

	UpdateFrequency(String label, String updateFrequency) {
		this.label = label;
		this.updateFrequency = updateFrequency;
	}

	public String getUpdateFrequency() {
		return updateFrequency;
	}

	@Override
	public JsonRootNode modifyVersion(JsonRootNode versionJson) {
		return versionJson;
	}

	@Override
	public void modifyJvmArgs(List<ActionModifier> modifiers, Set<String> jvmArgs) {
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public String getTooltip() {
		return label;
	}

	@Override
	public String getExclusivityKey() {
		// Built from the label, so WEEKLY yields "freq_Check once a week", and each constant gets
		// a distinct key.
		return "freq_" + label;
	}

	@Override
	public void refresh(boolean valid, File targetDir) {

	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public String toString() {
		return getLabel();
	}
}
