/*
 * Input manager that ignores devices: each hook does nothing, it never reports listening, and
 * captureNextInput yields no binding.
 */
package com.brimeno.shoot.editor.model;

import com.brimeno.shoot.engine.config.binding.InputBinding;
import com.brimeno.shoot.engine.input.controllers.BaseInputManager;

public final class NoOpInputHandler extends BaseInputManager
{
	@Override
	public final void init(boolean locked)
	{
		
	}

	@Override
	public final void drainEvents()
	{
		
	}

	@Override
	protected final void updateDevices(long gameTime)
	{
		
	}

	@Override
	public final void beginListening()
	{
		
	}

	/**
	 * Returns null, since no input is ever captured.
	 */
	@Override
	public final InputBinding captureNextInput()
	{
		return null;
	}

	@Override
	public final void stopListening()
	{
		
	}

	@Override
	public final boolean isListening()
	{
		return false;
	}

}
