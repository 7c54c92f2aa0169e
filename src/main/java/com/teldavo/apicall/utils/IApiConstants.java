package com.teldavo.apicall.utils;

/**
 * Shared API-call constants: the progress indicator shown while a request runs and the request
 * body's content type.
 */
public interface IApiConstants {

    enum ProgressBarType {
        NONE, DEFAULT, PROGRESS_HUD, CUSTOM
    }

    enum ContentType {
        /**
         * Each string is the Content-Type value for that body kind.
         */
        APPLICATION_FORM_URLENCODED("application/x-www-form-urlencoded"),
        APPLICATION_JSON("application/json"),
        MULTIPART_FORM_DATA("multipart/form-data");

        private final String contentType;

        ContentType(String contentType) {
            this.contentType = contentType;
        }

        public String getContentType() {
            return contentType;
        }
    }

    ProgressBarType DEFAULT_PB_TYPE = ProgressBarType.DEFAULT;
}
