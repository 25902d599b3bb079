package net.robotmedia.billing.a;

/**
 * Stand-in for the billing library's purchase states (shortened name).
 */
public enum d {
	PURCHASED, CANCELLED, REFUNDED
}
