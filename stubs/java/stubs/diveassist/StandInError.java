/*
 * Part of the stand-in for the diveassist data engine (see Main), used for running and testing the
 * connector here; not the real engine. A failure of a request, answered as an error tag.
 */
package stubs.diveassist;

final class StandInError extends RuntimeException {
    StandInError(String message) {
        super(message);
    }

    StandInError(String message, Throwable cause) {
        super(message, cause);
    }
}
