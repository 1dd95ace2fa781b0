/*
 * Callback contract a long task uses to report progress and to check for an abort.
 */
package com.zallabex.mdl;

public interface ProgressDisplay
{
	public void start(String msg, int size);

	public void update(int pos, int size);

	public void end();

	public boolean check_abort();
}
