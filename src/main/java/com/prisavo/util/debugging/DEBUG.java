/*
 * Static hooks for initialization, assertions and logging; as written, every method returns
 * immediately, so calls to them have no effect.
 */
package com.prisavo.util.debugging;

import java.io.OutputStream;

public class DEBUG {
    public static void Init() {

        return;
    }

    public static void Init(OutputStream logStream) {

        return;
    }

    public static void Uninit() {

        return;
    }

    public static void ASSERT(boolean expression, String message) {
        return;
    }



    public static void LOG_DEBUG(String msg) {
        return;
    }

    private static void writeToLog(String msg) {

    return;

    }


}
