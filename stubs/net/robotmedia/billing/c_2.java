package net.robotmedia.billing;

/**
 * Stand-in for the billing library's configuration interface (shortened name): the obfuscation
 * salt and the store's public key.
 */
public interface c_2 {

	byte[] a();

	String b();
}
