/*
 * Checked exception pairing a message with an ErrorCode's number, e.g. EC_REQUIRED_FIELD is stored
 * as 131.
 */
package com.obsalio.mobile;

public class ObsalioException extends Exception {

    private int errorCode;

    
    public ObsalioException(ErrorCode error, String message) {
        super(message);
        this.errorCode = error.getCode();
    }

}
