package com.dranofen.tistory.readforme.util;

/**
 * Callback offering two success hooks, each given a message string.
 */
public abstract class TTSInterface {

    public abstract void successInterface( String message_str);

    public abstract void successSharedInterface(String message_str);
}
