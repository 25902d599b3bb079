package net.robotmedia.billing;

/**
 * Stand-in for the billing library's response codes of a request (shortened name).
 */
public enum k {
	RESULT_OK, RESULT_SERVICE_UNAVAILABLE, RESULT_ERROR
}
