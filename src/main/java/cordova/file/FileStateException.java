/*
 * Checked exception that carries only a message string and no cause.
 */
package cordova.file;

@SuppressWarnings("serial")
public class FileStateException extends Exception {
    public FileStateException(String msg) {
        super(msg);
    }
}
