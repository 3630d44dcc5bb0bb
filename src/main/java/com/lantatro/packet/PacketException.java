/*
 * Checked exception that carries an int code, kept in exceptionNo and built into the message,
 * optionally with extra text.
 */
package com.lantatro.packet;

public class PacketException extends Exception {
    public int exceptionNo = 0;

    public PacketException(int exceptionNo){
        super("exceptionNo : " + exceptionNo);
        this.exceptionNo = exceptionNo;
    }

    public PacketException(int exceptionNo, String message){
        super("exceptionNo : " + exceptionNo +  " :  exceptionMsg : " + message);
        this.exceptionNo = exceptionNo;
    }

    public int getExceptionNo(){
        return exceptionNo;
    }
}
