/*
 * Checked exception that only wraps a cause, such as a failed fetch.
 */
package com.obrilia.animalsounds;

public class CustomException extends Exception {
	public CustomException(Throwable cause) {
		super(cause);
	}
}
