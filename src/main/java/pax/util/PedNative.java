/*
 * Loads the spdevjni native library when the class loads and exposes one call that cancels PED
 * input.
 */
package pax.util;

public class PedNative {
	static {
		System.loadLibrary("spdevjni");
	}

	public static native char cancelPedInput();
}
