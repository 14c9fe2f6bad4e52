/*
 * Entry point of the installer. It routes standard output through the watched log stream, sets up
 * logging and the look and feel, and checks that the bundled version, UI and mod pack data can be
 * read. It then builds the panel sequence and shows it in a modal dialog. The constructor
 * enumerates packaged resources and prepares music, init registers the panels in display order,
 * and run starts the music and blocks while the dialog is open before tearing down the windows and
 * sound. A static singleton gives other code access to the dialog, main panel, target directory
 * and resource manifest.
 */
package com.valbebex.installer;

import com.valbebex.installer.gui.MainPanel;
import com.valbebex.installer.gui.panels.InstallerPanelDone;
import com.valbebex.installer.gui.panels.InstallerPanelMCPatcher;
import com.valbebex.installer.gui.panels.InstallerPanelMods;
import com.valbebex.installer.gui.panels.InstallerPanelReady;
import com.valbebex.installer.gui.panels.InstallerPanelStatus;
import com.valbebex.installer.gui.panels.InstallerPanelTarget;
import com.valbebex.installer.gui.panels.InstallerPanelWelcome;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.logging.ConsoleHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

public class ModPackInstaller {

    /**
     * Installer Version
     */
    private static final String VERSION = "1.0.4";

    /**
     * Logger
     */
    public static final Logger logger = Logger.getLogger("ModPackInstaller");

    /**
     * Singleton
     */
    private static ModPackInstaller instance;

    /**
     * Package enumeration
     */
    private PackageEnumerator packageEnumerator = null;

    /**
     * Target dir (.minecraft or mcprofile)
     */
    private File targetDir = null;

    /**
     * Props
     */
    private JFrame jframe = null;
    private JDialog dialog = null;
    private MainPanel mainPanel;
    
    private Music music;

    public static final InstallerLogPrintStream out = new InstallerLogPrintStream(System.out);

    public static void main(String[] args) throws IOException {

        // Set the output stream
        System.setOut(out);

        // Create a console handler
        ConsoleHandler logHandler = new ConsoleHandler();
        logHandler.setFormatter(new LogFormatter());

        // Configure logger
        ModPackInstaller.logger.setUseParentHandlers(false);
        // Parent handlers are off, so each record is printed once by this console handler with its
        // own formatter rather than also through the root logger's handler.
        ModPackInstaller.logger.addHandler(logHandler);
        ModPackInstaller.logger.info(String.format("Mod Pack Installer v%s", ModPackInstaller.getVersion()));

        // Look and feel
        try {
            // The system look and feel is applied only on Windows; elsewhere Swing's default
            // stays, and any failure is ignored.
            if (System.getProperty("os.name").toLowerCase().contains("win")) {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            }
        } catch (Throwable th) {
        }

        // Get default directory
        File targetDir = getDefaultTargetDir();

        // These calls force the version, UI and mod pack resources to load up front, so a missing
        // or corrupt file ends with an error dialog before any window is built.
        try {
            VersionInfo.getVersionTarget();
            InstallerUI.getWindowTitle();
            ModPackInfo.getModPackName();

        } catch (Throwable th) {
            ModPackInstaller.logger.log(Level.SEVERE, "Error getting version information from manifest", th);
            JOptionPane.showMessageDialog(null, "Corrupt download detected, cannot install", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Create instance
        ModPackInstaller.instance = new ModPackInstaller(targetDir);
        // init must come before run, because run hands mainPanel to the dialog and sets it as the
        // content pane.
        ModPackInstaller.instance.init();
        ModPackInstaller.instance.run();

        // Close
        ModPackInstaller.logger.info("Installer closed");
    }

    public static String getVersion() {
        return ModPackInstaller.VERSION;
    }

    protected ModPackInstaller(File targetDir) {
        this.targetDir = targetDir;
        // The manifest is built here, before any panel exists, so later calls to
        // getPackageEnumerator see the finished list.
        this.packageEnumerator = new PackageEnumerator();
        this.music = new Music();
    }

    protected void init() {
        this.mainPanel = new MainPanel();
        this.mainPanel.addInstallerPanel("Welcome", new InstallerPanelWelcome());
        this.mainPanel.addInstallerPanel("Target", new InstallerPanelTarget());
        this.mainPanel.addInstallerPanel("Mods", new InstallerPanelMods());
        this.mainPanel.addInstallerPanel("MCPatcher", new InstallerPanelMCPatcher());
        this.mainPanel.addInstallerPanel("Ready", new InstallerPanelReady());
        this.mainPanel.addInstallerPanel("Status", new InstallerPanelStatus());
        this.mainPanel.addInstallerPanel("Done", new InstallerPanelDone());
    }

    // Dialog
    public JDialog getDialog() {
        return this.dialog;
    }

    public MainPanel getMainPanel() {
        return this.mainPanel;
    }

    public File getTargetDir() {
        return this.targetDir;
    }

    public void setTargetDir(File targetDir) {
        this.targetDir = targetDir;
    }

    public PackageEnumerator getPackageEnumerator() {
        return this.packageEnumerator;
    }

    protected void run() {
        
        // Nothing is playing yet, so this toggle starts the music before the window appears.
        this.toggleMusic();

        this.jframe = new JFrame(InstallerUI.getWindowTitle());
        this.dialog = new JDialog(this.jframe);
        this.mainPanel.setDialog(this.dialog);

        try {
            // A missing icon or an unreadable image is ignored, and both windows keep the default
            // icon.
            BufferedImage icon = ImageIO.read(ModPackInstaller.class.getResourceAsStream(InstallerUI.getWindowIcon()));
            this.dialog.setIconImage(icon);
            this.jframe.setIconImage(icon);
        } catch (Exception ex) {
        }

        this.dialog.setContentPane(this.mainPanel);
        this.dialog.setTitle(InstallerUI.getWindowTitle());
        // Maximum, minimum and preferred sizes are all 800 by 480 and resizing is off, so the
        // dialog keeps one fixed size.
        this.dialog.setMaximumSize(new Dimension(800, 480));
        this.dialog.setMinimumSize(new Dimension(800, 480));
        this.dialog.setPreferredSize(new Dimension(800, 480));
        this.dialog.setResizable(false);
        this.dialog.pack();
        this.dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        this.dialog.setLocationRelativeTo(null);
        this.dialog.setModal(true);

        // Show the owner frame offscreen so the modal dialog has a visible parent
        this.jframe.setVisible(true);
        this.jframe.setLocation(-10000000, 0);

        // Blocks
        this.dialog.setVisible(true);

        // Hide after close
        this.jframe.setVisible(false);
        // Reached only after the modal dialog closes; both windows are disposed and the sound
        // system is shut down.
        this.dialog.dispose();
        this.jframe.dispose();
        
        this.music.shutdown();
    }
    
    public boolean toggleMusic() {
        // Returns false after stopping and true after requesting playback.
        if (this.music.isPlaying()) {
            this.music.stop();
            return false;
        } 
            
        this.music.play(InstallerUI.getMusicFile(), InstallerUI.getMusicVolume());
        return true;
    }

    protected static File getDefaultTargetDir() {
        // Falls back to the current directory when user.home is unset.
        String userHomeDir = System.getProperty("user.home", ".");
        // Chooses the usual game folder: APPDATA\.minecraft on Windows when APPDATA is set,
        // ~/Library/Application Support/minecraft on macOS, and ~/.minecraft otherwise, including
        // Windows without APPDATA.
        String osType = System.getProperty("os.name").toLowerCase(Locale.ENGLISH);
        if (osType.contains("win") && (System.getenv("APPDATA") != null)) {
            return new File(System.getenv("APPDATA"), ".minecraft");
        } else if (osType.contains("mac")) {
            return new File(new File(new File(userHomeDir, "Library"), "Application Support"), "minecraft");
        }
        return new File(userHomeDir, ".minecraft");
    }

    public static ModPackInstaller getInstance() {
        return ModPackInstaller.instance;
    }

}
