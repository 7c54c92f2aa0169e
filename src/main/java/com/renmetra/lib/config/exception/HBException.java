package com.renmetra.lib.config.exception;

/**
 * Exception that screen event callbacks declare. Unchecked: the controls call those callbacks
 * without catching it.
 */
public class HBException extends RuntimeException {
}
