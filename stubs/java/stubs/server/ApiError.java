/*
 * Stand-in for the tracking server, written for this project's tests and runs (not the real
 * server). An API error; the transport answers it as {"error":code,"reason":message} with HTTP 200.
 */
package stubs.server;

final class ApiError extends RuntimeException {
    /** Codes used: 1 invalid session, 2 unknown request, 4 invalid input or login, 6 no such item or
     * no data, 7 access denied, 8 wrong password or expired token. */
    private static final long serialVersionUID = 1L;
    final int code;

    ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
