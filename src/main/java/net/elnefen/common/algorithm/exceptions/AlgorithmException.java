/*
 * Unchecked exception, so callers need not declare it, built from either a message or a wrapped
 * cause.
 */
package net.elnefen.common.algorithm.exceptions;

public class AlgorithmException extends RuntimeException {

    private static final long serialVersionUID = 3365585328821346327L;

    public AlgorithmException(String message) {
        super(message);
    }

    public AlgorithmException(Throwable cause) {
        super(cause);
    }
}
