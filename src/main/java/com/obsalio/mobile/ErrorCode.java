package com.obsalio.mobile;

/**
 * Error kinds grouped by code range: 100 to 112 for system errors, 131 to 136 for user data, and
 * 151 and above for application, social and push errors.
 */
public enum ErrorCode {
    /*
    ####################################################
    ###              System Error Codes              ###
    ####################################################
    */

// Failed due to Obsalio’s internal error.
    EC_INTERNAL_SERVER_ERROR(100),

    // A general IO error
    EC_IO_EXCEPTION(101),

    // A Null object is passed when trying to establish connection.
    EC_NULL_EXCEPTION(102),

    // A general HTTP error
    EC_HTTP_PROTOCOL_EXCEPTION(103),

    // Ulr passed for a web request is invalid
    EC_INVALID_URL(104),

    // Passed request is not in JSON format (internal error)
    EC_INVALID_JSON(105),

    // Invalid date format
    EC_INVALID_DATE_FORMAT(106),

    // Invalid request
    EC_INVALID_REQUEST(107),

    // Invalid response recived from the server.
    EC_INVALID_RESPONSE(108),

    // Unsupported encoding.
    EC_UNSUPPORTED_ENCODING(109),

    // Invalid Action Token.
    EC_INVALID_ACTION_TOKEN(110),

    // Action is over api limits.
    EC_LIMIT_EXCEEDED(111),

    // Action is not supported for your account type.
    EC_ACCOUNT_TYPE_LIMIT(112),

    /*
    ####################################################
    ###              User Data Error Codes            ###
    ####################################################
    */

    // Missing parameter required for the call.
    EC_REQUIRED_FIELD(131),

    // Invalid parameter data type
    EC_INVALID_DATA_TYPE(132),

    // Invalid parameter key
    EC_INVALID_KEY(133),

    // Invalid parameter data path
    EC_INVALID_PATH(134),

    // Invalid object name
    EC_INVALID_OBJECT_NAME(135),

    // Cannot accept zero value
    EC_VALUE_ZERO(136),

    /*
    ####################################################
    ###              Application Error Codes         ###
    ####################################################
    */

    // Invalid email address.
    EC_INVALID_EMAIL(151),

    // Invalid password.
    EC_INVALID_PASSWORD(152),

    // Email address record already exists.
    EC_ALREADY_REGISTERED_EMAIL(153),

    // Your login attempt is failed
    EC_USER_LOGIN_ERROR(154),

    // Register operation failed
    EC_USER_REGISTER_ERROR(155),

    // User information could not be updated
    EC_USER_UPDATE_ERROR(156),

    // Invalid latitude value
    EC_INVALID_LATITUDE(171),

    // Invalid longitude value
    EC_INVALID_LONGITUDE(172),

    // Facebook error codes

    // Facebook response is not parsable
    EC_FACEBOOK_INVALID_JSON(181),

    // Facebook URL is not valid
    EC_FACEBOOK_INVALID_URL(182),

    // An IO Exception occured when making a Facebook request
    EC_FACEBOOK_IO_EXCEPTION(183),

    // Error occured during the request operatiom if Facebook fail.
    EC_FB_ERROR(184),

    // Error occured while the FB publish dilog opening.
    EC_FB_DIALOG_ERROR(185),

    /* Twitter error codes */
    // Error occured during the request operatiom if twitter fail.
    EC_TW_ERROR(194),

    // Push message is empty.
    EC_PUSH_MESSAGE_EMPTY(201),

    // Push message is limit exceeded.
    EC_PUSH_MESSAGE_LIMIT(202),

    // An error occured while sending push message.
    EC_PUSH_ERROR(203),

    // Push user is not registered.
    EC_PUSH_DEVICE_NOT_REGISTERED(204);

    /**
     * Only this number is kept by ObsalioException, not the constant itself.
     */
    private final int code;

    ErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
