/*
 * Returns a pseudo-random int from 0 to 9999999, drawn from a new Random on each call.
 */
package com.fn.alarm.util;

import java.util.Random;

public class RequestCodeGenerator {
    public static int generateRequestCode() {
        Random random = new Random();
        return random.nextInt(10000000);
    }
}
