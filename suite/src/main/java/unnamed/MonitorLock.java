package unnamed;

/**
 * This class provides a synchronization feature similar to the Java synchronized
 * modifier.
 * 
 * A thread can "enter the monitor" by using the lock() method. If the thread already 
 * owns the lock, this method returns immediately, otherwise the thread is put into a
 * waiting queue.
 *
 */
public final class MonitorLock
{

	private Thread[] waiters;
	
	private int queueSize;
	
	private int lockCount;
	
	private Thread owner;
	
	/**
	 * Creates an unlocked MonitorLock object.
	 *
	 */
	public MonitorLock()
	{
	   waiters = null;
	   queueSize = 0;
	   lockCount = 0;
	   owner = null;
	   waiters = new Thread[10];
	}

	/**
	 * Locks the monitor, if the monitor is already locked this method 
	 * locks the monitor if the current thread is the one that owns it.
	 * If another thread owns the lock, the current thread is added
	 * to the end of the waiting queue and its execution halts.
	 */
	public final synchronized void lock()
	{
	        Thread thread = Thread.currentThread();
	        if(owner != null && owner != thread)
	        {
	            // Waiters are served first in, first out; a thread only proceeds once it is at the
	            // head and the lock is free.
	            waiters[queueSize] = thread;
	            queueSize++;
	            // The array grows by 10 whenever it fills, so the next insert always has room.
	            if(queueSize >= waiters.length)
	            {
	                Thread[] thread1 = new Thread[waiters.length + 10];
	                System.arraycopy(waiters, 0, thread1, 0, waiters.length);
	                waiters = null;
	                waiters = thread1;
	                System.gc();
	            }
	            do
	            {
	                if(owner == null && waiters[0] == thread)
	                    break;
	                try
	                {
	                    // notifyAll wakes every waiter; all but the head re-check and wait again.
	                    // Interrupts are swallowed, so a waiting thread cannot be cancelled.
	                    wait();
	                }
	                catch(InterruptedException e) { }
	            } while(true);
	            queueSize--;
	            // Removes this thread from the head and shifts the rest forward.
	            System.arraycopy(waiters, 1, waiters, 0, queueSize);
	            waiters[queueSize] = null;
	        }
	        owner = thread;
	        // Reentrant: each lock by the owner must be matched by one unlock.
	        lockCount++;
	}

	/**
	 *  Releases the monitor. The current thread must own the monitor.
	 *
	 */
	public final synchronized void unlock()
	{
		Thread thread = Thread.currentThread();
		// Unlocking from a non-owner throws RuntimeException after logging.
		if(thread != owner)
		{
			Log.logWithLevel((new StringBuffer("A thread (")).append(thread)
					.append(") that does not own the lock tried to release it").toString(), (byte)2);
			throw new RuntimeException();
		}
		lockCount--;
		if (lockCount == 0)
		{
			owner = null;
			notifyAll();
		}
	}
}
