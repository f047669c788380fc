package cn.evrotec.android.common.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

public class FileUtils {
    public static boolean isFileExist(String filePath) {
        return new File(filePath).isFile();
    }

    /**
     * Writes content to the file, appending or replacing, and makes its parent folders first.
     */
    public static boolean writeFile(String filePath, String content, boolean append) {
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            Files.write(file.toPath(), content.getBytes(), StandardOpenOption.CREATE,
                    append ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The file's text, or null when it is not a file or cannot be read.
     */
    public static StringBuilder readFile(String filePath, String charsetName) {
        File file = new File(filePath);
        if (!file.isFile()) {
            return null;
        }
        try {
            return new StringBuilder(new String(Files.readAllBytes(file.toPath()), Charset.forName(charsetName)));
        } catch (IOException e) {
            return null;
        }
    }
}
