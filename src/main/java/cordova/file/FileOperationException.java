/*
 * Checked exception that carries only a message string, with no cause attached.
 */
package cordova.file;

/**
 * 文件操作异常
 *
 */
@SuppressWarnings("serial")
public class FileOperationException extends Exception {
    public FileOperationException(String msg) {
        super(msg);
    }
}
