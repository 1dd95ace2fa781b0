/*
 * Records where an authentication attempt stands as an integer code, plus optional password-reset
 * and one-time-password setup details and a free-form detail object. The constructors fill subsets
 * of these fields. describeNextStepForWebClient merges them into a string-keyed map, starting from
 * the detail object's own entries when one is present.
 */
package com.zallabex.libclient;

import com.zallabex.om.obj;

import java.util.HashMap;
import java.util.Map;

/**
 * Describes the state of the authentication process to make outside
 * the client_env.
 */
public class auth_state {
    /**
     * Codes are compared by value only; authenticated() treats 1 as success, and every other code,
     * zero or negative, means not yet authenticated.
     */
    public static final int NOT_STARTED = 0;
    public static final int AUTHENTICATED = 1;
    public static final int REJECTED = -1;
    public static final int MUST_CHANGE_PASSWORD = -2;
    public static final int NEED_PASSWORD = -3;
    public static final int NEED_RESPONSE_TO_CHALLENGE = -4;
    public static final int NEED_PREAUTH = -5;
    public static final int NEED_OIDC_TOKEN = -6;
    public static final int NEED_OTP_SETUP = -7;
    /**
     * AUTHENTICATED and REJECTED map to null, as does any code not listed, so for those states the
     * web description carries an auth_needed key with a null value.
     */
    public static final Map<Integer, String> nextStepIdStrings = new HashMap<Integer, String>();
    static {
        nextStepIdStrings.put(NOT_STARTED, "preauth");
        nextStepIdStrings.put(AUTHENTICATED, null);
        nextStepIdStrings.put(REJECTED, null);
        nextStepIdStrings.put(MUST_CHANGE_PASSWORD, "change-pass");
        nextStepIdStrings.put(NEED_PASSWORD, "user+pass");
        nextStepIdStrings.put(NEED_RESPONSE_TO_CHALLENGE, "challenge-reply");
        nextStepIdStrings.put(NEED_PREAUTH, "user");
        nextStepIdStrings.put(NEED_OIDC_TOKEN, "oidc");
        nextStepIdStrings.put(NEED_OTP_SETUP, "otp-setup");
    }

    /**
     * Left at 0, which is NOT_STARTED, by the no-argument constructor.
     */
    protected int state;

    /**
     * Set if the authentication failed because the user's password is expired and they have
     * requested a reset.
     */
    protected boolean password_reset_requested;

    /**
     * If NEED_OTP_SETUP, this gives the "issuer", the shown name of the product requesting setup.
     */
    protected String otp_issuer;

    /**
     * If NEED_OTP_SETUP, this gives the proposed secret, as a base32 string.
     */
    protected String otp_proposed_secret_base32;

    /**
     * When non-null, its toMap() result is the base map that describeNextStepForWebClient extends.
     */
    protected obj details;

    public auth_state() {}

    public auth_state(int state) {
        this.state = state;
    }
    public auth_state(int state, obj details) {
        this(state);
        this.details = details;
    }
    public auth_state(int state, boolean password_reset_requested, String otp_issuer,
                      String otp_proposed_secret_base32) {
        this(state);
        this.password_reset_requested = password_reset_requested;
        this.otp_issuer = otp_issuer;
        this.otp_proposed_secret_base32 = otp_proposed_secret_base32;
    }

    public int getNextAuth() {
        return state;
    }

    public boolean getPasswordResetRequested() {
        return password_reset_requested;
    }

    public String getOtpProposedSecret() { return otp_proposed_secret_base32; }

    public String getOtpIssuer() { return otp_issuer; }

    public boolean authenticated(){
        return state == AUTHENTICATED;
    }

    public Map<String,Object> describeNextStepForWebClient() {
        // Keys added below overwrite any same-named keys coming from the details map.
        Map<String,Object> props = details == null ? new HashMap<String, Object>() : details.toMap();
        // For example, state -3 gives auth_needed "user+pass", while state 1 gives auth_needed
        // null.
        props.put("auth_needed", nextStepIdStrings.get(state));
        // The key is only added when the flag is true, and then as the string "true" rather than a
        // Boolean.
        if( password_reset_requested ) {
            props.put("password_reset_requested", "true");
        }
        if( otp_issuer != null ) {
            props.put("otp_issuer", otp_issuer);
        }
        if( otp_proposed_secret_base32 != null ) {
            props.put("otp_proposed_secret", otp_proposed_secret_base32);
        }
        return props;
    }
};
