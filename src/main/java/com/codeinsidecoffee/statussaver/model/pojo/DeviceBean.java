/*
 * Gson target for the registration reply: a single data object holding a numeric success and a
 * text message.
 */
package com.codeinsidecoffee.statussaver.model.pojo;

/**
 * The backend's reply to a device registration, as Gson reads it from
 * {"data":{"success":…,"messages":…}}.
 */
public class DeviceBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * Integer rather than int, so a reply without success gives null instead of 0.
         */
        private Integer success;
        private String messages;

        public Integer getSuccess() {
            return success;
        }

        public String getMessages() {
            return messages;
        }
    }
}
