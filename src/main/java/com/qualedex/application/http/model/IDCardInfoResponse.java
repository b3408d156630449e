/*
 * Holds the parsed OCR answer for an ID card: one nested Idcard with the fields read from the card
 * and a success flag.
 */
package com.qualedex.application.http.model;

/**
 * ID card recognition result (User/OcrIdCard). Dates come from the back side.
 */
public class IDCardInfoResponse {

    private Idcard idcard;

    public Idcard getIdcard() {
        return idcard;
    }

    public static class Idcard {

        /**
         * Unset fields keep Java defaults, null strings and false, so check getSuccess before
         * using the rest.
         */
        private boolean success;
        private String name;
        private String num;
        /**
         * Both dates stay the raw strings sent; nothing here parses them.
         */
        private String start_date;
        private String end_date;

        public boolean getSuccess() {
            return success;
        }

        public String getName() {
            return name;
        }

        public String getNum() {
            return num;
        }

        public String getStart_date() {
            return start_date;
        }

        public String getEnd_date() {
            return end_date;
        }
    }
}
