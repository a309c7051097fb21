package com.quatenix.pay.worker.statics;

public class EnvironmentWorker {
	public enum Environment {
		PRODUCTION,
		SANDBOX,
		DEVELOPMENT,
		LOCAL
	}
	
	/**
	 * Defaults to PRODUCTION. One value is shared process-wide and read on every endpoint build.
	 */
	private static Environment CURRENT_ENVIRONMENT = Environment.PRODUCTION;

	/**
	 * Private constructor 
	 */
	private EnvironmentWorker() {}

	/**
	 * Get current environment
	 * 
	 * @return Environment
	 */
	public static Environment getEnvironment() {
		return CURRENT_ENVIRONMENT;
	}
	
	/**
	 * Set current environment
	 * 
	 * @param environment
	 */
	public static void setEnvironment(Environment environment) {
		CURRENT_ENVIRONMENT = environment;
	}
}
