/*
 * Callback with a required onToggle(boolean) and an optional, empty onReset.
 */
package com.brasato.memories.timeline;

public abstract class ToggleCallback
{

	public ToggleCallback()
	{
	}

	public abstract void onToggle(boolean flag);

	public void onReset()
	{
	}
}
