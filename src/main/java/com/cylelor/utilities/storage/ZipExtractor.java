/*
 * Extracts a zip archive into a directory through one shared instance. unzip walks every entry,
 * skips "." and "..", and skips names whose canonical path falls outside the output directory. It
 * creates directories for directory entries and for the parents of file entries before copying
 * bytes. The copy buffer and the open ZipFile are instance fields, so every unzip call on the
 * instance uses the same ones.
 */
package com.cylelor.utilities.storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipExtractor {
    private static ZipExtractor instance = null;

    private int bufferSize = 4096;
    private byte buffer[] = new byte[this.bufferSize];

    private ZipFile zfile;

    private ZipExtractor() {

    }

    public static ZipExtractor getInstance() {
        if (instance == null) {
            instance = new ZipExtractor();
        }
        return instance;
    }

    /**
     * 解压文件至指定目录
     */
    public void unzip(String input, String outputDir) {
        // The output directory is created first, so it can be resolved as the base for the
        // canonical-path check.
        if(!exists2(outputDir)) {
            new File(outputDir).mkdirs();
        }
        try {
            zfile = new ZipFile(input);

            Enumeration<?> en = zfile.entries();
            while (en.hasMoreElements()) {
                ZipEntry ze = (ZipEntry) en.nextElement();
                if (ze.getName().equals("..") || ze.getName().equals(".")) {
                    continue;
                }
                File file = new File(outputDir + File.separator + ze.getName());
                // skip entries that would be written outside the output directory
                if (!file.getCanonicalPath().startsWith(new File(outputDir).getCanonicalPath() + File.separator)) {
                    continue;
                }
                if (ze.isDirectory()) {
                    file.mkdirs();
                } else {
                    File dirs = file.getParentFile();
                    // Parents are created because an archive need not hold an entry for every
                    // directory.
                    if (!dirs.exists()) {
                        dirs.mkdirs();
                    }
                    // Both streams are closed after each entry, even when the copy throws.
                    try (InputStream is = zfile.getInputStream(ze);
                         FileOutputStream fos = new FileOutputStream(file)) {
                        int readLen;
                        while ((readLen = is.read(buffer)) > 0) {
                            fos.write(buffer, 0, readLen);
                        }
                    }
                }
            }

        } catch (IOException e) {
            // An IOException from any entry ends the whole extraction; entries already written
            // stay on disk.
            e.printStackTrace();
        } finally {
            if (zfile != null) {
                try {
                    zfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Any exception while building or checking the File gives false.
     */
    public boolean exists2(String name) {
        try {
            File file = new File(name);
            return file.exists();
        } catch (Exception e) {
            return false;
        }
    }
}
