/*
 * Maps between affiliate names and server connection settings in both directions.
 * getInformationByName turns a name into a three-element array of host, port as text and a short
 * code; getInformationBySetting goes the other way, from host and numeric port back to a name,
 * falling back to a default name. The two directions are separate if-chains, so any change to one
 * table needs a matching change in the other.
 */
package com.lantatro.dsmobile.feat;

import android.content.Context;

import com.lantatro.dsmobile.R;

public class HanaCode {

    public Context context;

    //고객사명
    public String clientName = null;

    /**
     * Stores the resource customer name; neither static lookup below reads this instance state.
     */
    public HanaCode(Context context) {

        this.context = context;
        clientName = context.getString(R.string.customerName);

    }

    /**
     * Result order is {host, port, code}; the port is a string the caller must parse, and the code
     * can be empty for some entries. A null argument would throw since equalsIgnoreCase is called
     * on it.
     */
    public static String[] getInformationByName(String code) {

        if (code.equalsIgnoreCase("하나금융지주")) {
            String[] infos = {"docserver.example", "6100", "00"};
            return infos;
        } else if (code.equalsIgnoreCase("하나은행")) {
            String[] infos = {"203.0.113.1", "62000", "01"};
            return infos;
        } else if (code.equalsIgnoreCase("하나금융투자")) {
            String[] infos = {"docserver.example", "6300", "02"};
            return infos;
        } else if (code.equalsIgnoreCase("하나카드")) {
            String[] infos = {"docserver.example", "6500", "12"};
            return infos;
        } else if (code.equalsIgnoreCase("하나생명")) {
            String[] infos = {"docserver.example", "6700", "04"};
            return infos;
        } else if (code.equalsIgnoreCase("하나캐피탈")) {
            String[] infos = {"docserver.example", "6900", "05"};
            return infos;
        } else if (code.equalsIgnoreCase("하나금융티아이")) {
            String[] infos = {"docserver.example", "7100", "07"};
            return infos;
        } else if (code.equalsIgnoreCase("하나자산신탁")) {
            String[] infos = {"docserver.example", "7300", "13"};
            return infos;
        } else if (code.equalsIgnoreCase("하나금융경영연구소")) {
            String[] infos = {"docserver.example", "7700", "08"};
            return infos;
        } else if (code.equalsIgnoreCase("하나저축은행")) {
            String[] infos = {"docserver.example", "7900", "14"};
            return infos;
        } else if (code.equalsIgnoreCase("하나에프앤아이")) {
            String[] infos = {"docserver.example", "7500", "22"};
            return infos;
        } else if (code.equalsIgnoreCase("하나펀드서비스")) {
            String[] infos = {"docserver.example", "8500", "23"};
            return infos;
        } else if (code.equalsIgnoreCase("하나자산운용")) {
            // This entry and one further down carry an empty code rather than a two-digit one.
            String[] infos = {"docserver.example", "8300", ""};
            return infos;
        } else if (code.equalsIgnoreCase("하나벤처스")) {
            String[] infos = {"203.0.113.2", "62000", "28"};
            return infos;
        } else if (code.equalsIgnoreCase("하나손해보험")) {
            String[] infos = {"docserver.example", "8700", ""};
            return infos;
        }

        /* 일치하는 계열사 없음 */
        String[] infos = {null, null, null};
        // An unknown name yields an array of three nulls rather than a null array, so callers must
        // check the elements, not the array.
        return infos;
    }

    /**
     * The host selects a group of entries and the port selects the name within it; the result is
     * never null, because unmatched input keeps the default.
     */
    public static String getInformationBySetting(String serverIp, int serverPort) {

        // 일치하는 항목이 없으면 하나금융지주로 간주한다
        String hanaCode = "하나금융지주";

        // Most affiliates share this host, so only the port tells them apart; for example port
        // 6300 returns the same name that getInformationByName maps to port "6300".
        if (serverIp.equalsIgnoreCase("docserver.example")) {

            if (serverPort == 6100) {
                hanaCode = "하나금융지주";
            } else if (serverPort == 6300) {
                hanaCode = "하나금융투자";
            } else if (serverPort == 6500) {
                hanaCode = "하나카드";
            } else if (serverPort == 6700) {
                hanaCode = "하나생명";
            } else if (serverPort == 6900) {
                hanaCode = "하나캐피탈";
            } else if (serverPort == 7100) {
                hanaCode = "하나아이앤에스";
            } else if (serverPort == 7300) {
                hanaCode = "하나자산신탁";
            } else if (serverPort == 7500) {
                hanaCode = "하나에프앤아이";
            } else if (serverPort == 7700) {
                hanaCode = "하나금융경영연구소";
            } else if (serverPort == 8100) {
                hanaCode = "하나저축은행";
            } else if (serverPort == 8300) {
                hanaCode = "하나자산운용";
            } else if (serverPort == 8500) {
                hanaCode = "하나펀드서비스";
            } else if (serverPort == 8700) {
                hanaCode = "하나손해보험";
            }
        } else if (serverIp.equalsIgnoreCase("203.0.113.1")) {

            // Each of the two dedicated hosts recognises only port 62000; any other port leaves
            // the default name.
            if (serverPort == 62000) {
                hanaCode = "KEB하나은행";
            }

        } else if (serverIp.equalsIgnoreCase("203.0.113.2")) {

            if (serverPort == 62000) {
                hanaCode = "하나벤처스";
            }

        }

        // A null serverIp would throw at the first comparison; an unknown host or port returns the
        // default name set at the top.
        return hanaCode;
    }
}
