// Stand-in for the statistics SDK's start failure (see StatService).
package com.tencent.stat;

public class MtaSDkException extends Exception {
    public MtaSDkException(String message) {
        super(message);
    }
}
