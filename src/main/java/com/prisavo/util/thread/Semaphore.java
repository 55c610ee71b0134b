/*
 * Counting semaphore: P waits until the count is nonzero, then takes one, and V gives one back and
 * wakes a single waiting thread.
 */
package com.prisavo.util.thread;

import com.prisavo.util.debugging.DEBUG;

public class Semaphore
{
	private int m_nValue;
	private int m_nInitialValue;

	public Semaphore()
	{
		this(1);
	}

	public Semaphore(int nValue)
	{
		m_nValue = nValue;
		m_nInitialValue = nValue;
	}

	public synchronized void P()
	{
		// The loop rechecks the count after each wake-up, and an interrupt only resumes the wait.
		while (m_nValue == 0)
		{
			try
			{
				wait();
			}
			catch (InterruptedException e)
			{
			}
		}
		m_nValue--;
	}

	public synchronized void V()
	{
		m_nValue++;

		DEBUG.ASSERT(m_nValue <= m_nInitialValue, "V called more often than P.");

		notify();
	}
}
