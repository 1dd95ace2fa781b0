/*
 * Snapshots a window for undo: a copy of its _dp parameters, a state for each dependent window
 * and, for a dive window, a state for its child, all built recursively. restore reapplies them
 * with dependents first, then the child, then this window's parameters, and does nothing for a
 * closed window.
 */
package com.zallabex.diveline;

import com.zallabex.libcolset.special_pars;

public class dlWindowState

{

	private dlWindow window;

	private special_pars savedParams;
	
	private dlWindowState childState;
	
	private dlWindowState[] dependentStates;
	
	/**
	 * Construct a WindowState from the window's current state.
	 */
	protected dlWindowState(dlWindow window)
	{
		this.window = window;
		this.savedParams = window._dp.copy();
		
		if (window._dependentWindows != null) 
		{
			this.dependentStates = new dlWindowState[window._dependentWindows.length];
			for (int i = 0; i < window._dependentWindows.length; i++)
			{
				dependentStates[i] = new dlWindowState(window._dependentWindows[i]);
			}
		}
		
		if (window instanceof dlDiveWindow)
		{
			dlDiveWindow dw = (dlDiveWindow)window;
			if (dw.getChild() != null) 
			{
				this.childState = new dlWindowState(dw.getChild());
			}
		}
	}
	
	public void restore() throws dlException
	{ 
		if (window.isClosed()) return;
		
		if (dependentStates != null) 
		{
			for (int i = 0; i < dependentStates.length; i++) 
			{
				dependentStates[i].restore();
			}
		}
		
		if (childState != null) 
		{
			childState.restore();
		} else if (window instanceof dlDiveWindow){ 
			dlDiveWindow dw = (dlDiveWindow)window;
			if (dw.getChild() != null) 
			{
				dw.getChild().close();
			} 
		}

		
		window.set_dp(savedParams);		
	}
	
}
