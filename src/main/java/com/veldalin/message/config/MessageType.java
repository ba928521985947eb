/*
 * String constants naming three message kinds: system, reply and clock.
 */
package com.veldalin.message.config;

public class MessageType {
    public static final String System = "system";
    public static final String Reply = "reply";
    public static final String Clock= "clock";
}
