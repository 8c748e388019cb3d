/*
 * Checked exception that carries only a message string, with no cause attached.
 */
package com.bralazo.app.data.exceptions;

public class DownloadingImagesException extends Exception {

    public DownloadingImagesException(String message) {
        super(message);
    }
}
