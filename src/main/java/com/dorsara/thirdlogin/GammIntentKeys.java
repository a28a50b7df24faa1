/*
 * Extra names under which handleIntent reads the command type, error code, error message and auth
 * code from the intent returned by the Gamm app.
 */
package com.dorsara.thirdlogin;

public class GammIntentKeys {

    public static final String GAMM_COMMAND_TYPE = "_gamm_command_type_";

    public static final String GAMM_ERROR_CODE = "_gamm_error_code_";

    public static final String GAMM_ERROR_MSG = "_gamm_error_msg_";

    public static final String GAMM_AUTH_CODE = "_gamm_auth_code_";

}
