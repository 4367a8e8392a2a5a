/*
 * Abstract base class whose subclasses must implement Release().
 */
package com.zenrolix.control;

public abstract class BaseControl {

	protected abstract void Release();
}
