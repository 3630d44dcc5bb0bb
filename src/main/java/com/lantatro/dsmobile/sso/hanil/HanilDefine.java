/*
 * Holds the authentication endpoint URL that HanilGetJSONTask extends with query parameters.
 */
package com.lantatro.dsmobile.sso.hanil;

public class HanilDefine {
    static final String AUTHSERVER ="https://gwif.company.example/Authentication/VerifyUser?";

}
