package org.elrevik.jbfilter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that accepts directories and the files ending in one extension.
 */
public class FlexibleFilter extends FileFilter {

   protected String extension;
   protected String description;

   public FlexibleFilter(String extension, String description) {
      this.extension = extension;
      this.description = description;
   }

   public boolean accept(File f) {
      return f.isDirectory() || f.getName().toLowerCase().endsWith("." + extension.toLowerCase());
   }

   public String getDescription() {
      return description;
   }
}
