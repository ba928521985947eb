/*
 * Builds the message-center endpoint URL templates on the host returned by the inherited
 * getAPICurrentHost(), once at class load. The manager fills the {0} and {1} slots, and its format
 * calls leave {TOKEN} as it is.
 */
package com.veldalin.message.config;

public class APIConfig extends com.veldalin.yuwen.core.config.APIConfig {
    public static final String API_GET_MESSAGE = getAPICurrentHost() + "plugin/message_center/api/message?token={TOKEN}&page={0}&pageSize={1}";
    public static final String API_SET_READ = getAPICurrentHost() + "plugin/message_center/api/read?token={TOKEN}&mid={0}";
    public static final String API_DELETE_MESSAGE = getAPICurrentHost() + "plugin/message_center/api/del?token={TOKEN}&mid={0}";
    public static final String API_NOT_READ_MESSAGE_COUNT = getAPICurrentHost() + "plugin/message_center/api/notreadcount?token={TOKEN}";

}
