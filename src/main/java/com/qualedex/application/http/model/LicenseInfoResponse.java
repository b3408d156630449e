/*
 * Holds the parsed OCR answer for a business licence: one nested License with the fields read from
 * the image.
 */
package com.qualedex.application.http.model;

/**
 * Business licence recognition result (User/OcrBusinessLicense).
 */
public class LicenseInfoResponse {

    private License license;

    public License getLicense() {
        return license;
    }

    public static class License {

        private String name;
        private String address;
        private String person;
        private String reg_num;
        /**
         * valid_period stays one raw string; nothing here splits it into dates or checks its
         * format.
         */
        private String valid_period;
        /**
         * An int code whose values are not interpreted in this class; it reads 0 when the key is
         * absent.
         */
        private int type;

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getPerson() {
            return person;
        }

        public String getReg_num() {
            return reg_num;
        }

        public String getValid_period() {
            return valid_period;
        }

        public int getType() {
            return type;
        }
    }
}
