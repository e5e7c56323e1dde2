package com.cyvafen.pesa.mfsapp;

/**
 * Static logging for the legacy Java storage classes; messages go to the injected instance.
 */
public final class LegacyLogger {

	public interface InjectableInstance {
		void debug(String message);

		void error(String message, Throwable exception);
	}

	public static InjectableInstance injected;

	private LegacyLogger() {
	}

	public static void debug(String message) {
		if (injected != null) injected.debug(message);
	}

	public static void error(String message) {
		error(message, null);
	}

	public static void error(String message, Throwable exception) {
		if (injected != null) injected.error(message, exception);
	}
}
