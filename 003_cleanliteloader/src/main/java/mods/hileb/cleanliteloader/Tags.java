/*
 * Holds constant strings for the mod id, display name and version; the class cannot be
 * instantiated.
 */
package mods.hileb.cleanliteloader;

public final class Tags {
   public static final String MOD_ID = "liteloader";
   public static final String MOD_NAME = "CleanLiteLoader";
   public static final String VERSION = "1.0.0";

   private Tags() {
   }
}
