package com.dranofen.tistory.readforme.util;

/**
 * Callback offering two success hooks, each given the saved sound file's path.
 */
public abstract class TTSInterface {

    public abstract void successInterface(String fileName);

    public abstract void successSharedInterface(String fileName);
}
