/*
 * Loads the installer's UI text, image paths, colours and music settings from a JSON resource on
 * the classpath and serves them through static getters backed by one shared instance. Plain
 * getters return values as stored. Templated getters also replace {modpack}, {version} and
 * {profile} with mod pack and version data. The HTML getters wrap the result in html tags, and
 * with bbCode on they turn [img] tags into img elements that point at classpath resources. Message
 * lookups fall back to a placeholder when the key cannot be read.
 */
package com.valbebex.installer;

import argo.jdom.JdomParser;
import argo.jdom.JsonRootNode;

import com.google.common.base.Charsets;
import com.google.common.base.Throwables;

import java.awt.Color;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InstallerUI {

    /**
     * Matches [img]name.png[/img] case-insensitively; the name may hold only letters, digits,
     * slash, underscore and hyphen, so any other tag text is left as it is.
     */
    private static final Pattern imgPattern = Pattern.compile("\\[img\\]([a-z0-9/_\\-]+\\.png)\\[/img\\]", Pattern.CASE_INSENSITIVE);
    /**
     * Created during class initialisation, so a missing or unparsable JSON resource makes the
     * first use of any static getter fail.
     */
    private static final InstallerUI instance = new InstallerUI();
    public final JsonRootNode installerData;

    /**
     * If the resource is absent, getResourceAsStream returns null and creating the reader fails;
     * every failure here is rethrown unchecked.
     */
    public InstallerUI() {
        InputStream input = this.getClass().getResourceAsStream("/modpack_installer_ui.json");
        JdomParser parser = new JdomParser();
        try (InputStreamReader reader = new InputStreamReader(input, Charsets.UTF_8)) {
            this.installerData = parser.parse(reader);
        } catch (Exception e) {
            throw Throwables.propagate(e);
        }
    }

    public static String getMusicFile() {
        return InstallerUI.instance.installerData.getStringValue("music", "file");
    }

    public static float getMusicVolume() {
        try {
            // A volume that Float cannot parse falls back to 0.25.
            return Float.parseFloat(InstallerUI.instance.installerData.getNumberValue("music", "volume"));
        } catch (NumberFormatException ex) {
            return 0.25F;
        }
    }

    public static String getWindowTitle() {
        return InstallerUI.getStringValue(false, "window", "title");
    }

    public static String getWindowBackgroundImage() {
        return InstallerUI.getStringValue(false, "window", "backgroundImage");
    }

    public static String getWindowIcon() {
        return InstallerUI.getStringValue(false, "window", "icon");
    }

    public static String getTickImage() {
        return InstallerUI.getStringValue(false, "window", "tick");
    }

    public static String getCrossImage() {
        return InstallerUI.getStringValue(false, "window", "cross");
    }

    public static String getWorkingImage() {
        return InstallerUI.getStringValue(false, "window", "working");
    }

    public static Color getForeColour() {
        // Color.decode takes forms such as #RRGGBB or 0xRRGGBB, so "#FFFFFF" gives white; an
        // invalid string throws.
        return Color.decode(InstallerUI.getStringValue(false, "window", "foreColour"));
    }
    /**
     * Static fields initialise in textual order, so instance and its JSON already exist when this
     * runs; a bad colour value fails class initialisation.
     */
    public static Color FORECOLOUR = InstallerUI.getForeColour();

    public static Color getSelectionBackColour() {
        return Color.decode(InstallerUI.getStringValue(false, "window", "selectionBackColour"));
    }

    public static Color getSelectionColour() {
        return Color.decode(InstallerUI.getStringValue(false, "window", "selectionForeColour"));
    }

    public static Color getMacBackColour() {
        return Color.decode(InstallerUI.getStringValue(false, "window", "macUnselectedBackColour"));
    }

    public static String getWelcomeTitle() {
        return InstallerUI.getTemplatedString(false, "welcome", "title");
    }

    public static String getWelcomeHTML() {
        return "<html>" + InstallerUI.getTemplatedString(true, "welcome", "html") + "</html>";
    }

    public static String getUpdaterTitle() {
        return InstallerUI.getStringValue(false, "target", "updater", "title");
    }

    public static String getUpdaterPrompt() {
        return InstallerUI.getStringValue(false, "target", "updater", "prompt");
    }

    public static String getUpdaterAskPrompt() {
        return InstallerUI.getStringValue(false, "target", "updater", "ask");
    }

    public static String getTargetFolderOkayMessage() {
        return InstallerUI.getStringValue(false, "target", "folder", "okaymessage");
    }

    public static String getTargetFolderTitle() {
        return InstallerUI.getStringValue(false, "target", "folder", "title");
    }

    public static String getTargetFolderPrompt() {
        return InstallerUI.getStringValue(false, "target", "folder", "prompt");
    }

    public static String getTargetFolderTooltip() {
        return InstallerUI.getStringValue(false, "target", "folder", "tooltip");
    }

    public static String getChainingOptionsTitle() {
        return InstallerUI.getStringValue(false, "target", "tweak", "title");
    }

    public static String getChainingOptionsHelp() {
        return InstallerUI.getStringValue(false, "target", "tweak", "help");
    }

    public static String getModsPanelTitle() {
        return InstallerUI.getStringValue(false, "mods", "title");
    }

    public static String getMCPatcherTitle() {
        return InstallerUI.getTemplatedString(false, "mcpatcher", "title");
    }

    public static String getMCPatcherHTML() {
        return "<html>" + InstallerUI.getTemplatedString(true, "mcpatcher", "html") + "</html>";
    }

    public static String getMCPatcherCheckBoxLabel(boolean enabled) {
        // The flag chooses between the checkbox and checkbox_disabled keys under mcpatcher.
        return InstallerUI.getTemplatedString(false, "mcpatcher", enabled ? "checkbox" : "checkbox_disabled");
    }

    public static String getMCPatcherWarning() {
        // Unlike the other HTML getters, the warning skips bbCode processing, so any [img] tag in
        // it stays as plain text.
        return "<html>" + InstallerUI.getTemplatedString(false, "mcpatcher", "warning") + "</html>";
    }

    public static String getReadyTitle() {
        return InstallerUI.getTemplatedString(false, "ready", "title");
    }

    public static String getReadyHTML() {
        return "<html>" + InstallerUI.getTemplatedString(true, "ready", "html") + "</html>";
    }

    public static String getStatusTitle() {
        return InstallerUI.getTemplatedString(false, "status", "title");
    }

    public static String getDoneHTML() {
        return "<html>" + InstallerUI.getTemplatedString(true, "done", "html") + "</html>";
    }

    public static String getDoneTitle() {
        return InstallerUI.getTemplatedString(false, "done", "title");
    }

    /**
     * Formats message.<name> with String.format and the given parameters; if the lookup throws,
     * for instance because the key is absent, it returns the name in braces, such as
     * {installFailed}.
     */
    public static String getMessage(String messageName, Object... params) {
        String format;
        try {
            format = InstallerUI.getStringValue(false, "message", messageName);
        } catch (Exception ex) {
            return String.format("{%s}", messageName);
        }
        return String.format(format, params);
    }

    public static String getTemplatedString(boolean bbCode, String... path) {
        String template = InstallerUI.getStringValue(bbCode, path);
        // Every occurrence of each placeholder is replaced, e.g. "Install {modpack} {version}"
        // with display name Foo and version 2 becomes "Install Foo 2".
        template = template.replace("{modpack}", ModPackInfo.getModPackDisplayName());
        template = template.replace("{version}", ModPackInfo.getModPackVersion());
        template = template.replace("{profile}", VersionInfo.getProfileName());
        return template;
    }

    public static String getStringValue(boolean bbCode, String... path) {
        String value = InstallerUI.instance.installerData.getStringValue(path);
        if (bbCode) {
            Matcher imgMatcher = InstallerUI.imgPattern.matcher(value);
            // Each match is spliced out by rebuilding the string, and the matcher is reset to scan
            // from the start because positions after the splice have moved. Neither the img
            // element nor [missingimage] matches the pattern, so the loop ends once no tags are
            // left.
            while (imgMatcher.find()) {
                value = value.substring(0, imgMatcher.start()) + InstallerUI.getImageTag(imgMatcher.group(1)) + value.substring(imgMatcher.end());
                imgMatcher.reset(value);
            }
            return value;
        }
        return value;
    }

    private static String getImageTag(String src) {
        // Follows Class.getResource: a path without a leading slash resolves relative to this
        // class's package.
        URL resourcePath = InstallerUI.class.getResource(src);
        return resourcePath == null ? "[missingimage]" : String.format("<img src=\"%s\" />", resourcePath.toString());
    }

}
