/*
 * Runs one request through abstract steps in a fixed order: open the connection, send, open the
 * input, then read the whole reply. The steps run either on a worker thread through run or on the
 * caller's thread through openStream. The worker path can close the connection and then wakes the
 * thread that started it, so a constructor that starts a worker returns only after the fetch ends.
 * Subclasses report each step's success as a boolean and share state through the protected stream,
 * status and error fields.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

public abstract class Fetcher implements Runnable {
   private boolean m_stopped = false;
   private boolean m_succeeded = true;
   private FetchOwner m_owner = null;
   protected String m_url = null;
   protected Vector m_headers = null;
   protected InputStream m_input = null;
   protected OutputStream m_output = null;
   private byte[] m_requestBody = null;
   protected byte[] m_response = null;
   private Thread m_worker = null;
   protected String m_method = null;
   protected int m_statusCode = -1;
   protected int m_errorCode = 0;
   private boolean m_closeWhenDone = false;
   protected boolean m_outputOpened = false;
   protected boolean m_inputOpened = false;
   protected boolean m_closed = false;

   /**
    * Starts at once with GET, no owner and closing when done, and blocks until the worker
    * finishes.
    */
   public Fetcher(String url) {
      m_owner = null;
      m_url = url;
      m_closeWhenDone = true;
      m_headers = new Vector();
      m_method = "GET";
      m_errorCode = 0;
      this.startWorker(true);
   }

   public Fetcher(FetchOwner owner, String url, boolean start, boolean closeWhenDone) {
      Log.info("Fetcher()");
      m_owner = owner;
      m_url = url;
      m_closeWhenDone = closeWhenDone;
      m_headers = new Vector();
      m_method = "GET";
      m_errorCode = 0;
      if (start) {
         this.startWorker(true);
      }

   }

   /**
    * Only GET and POST are accepted; any other value is ignored, and null throws. A change matters
    * only if made before openConnection applies the method.
    */
   public final void setMethod(String method) {
      if (method.equals("GET") || method.equals("POST")) {
         m_method = method;
      }

   }

   public final void run() {
      boolean succeeded = false;
      // Each step runs only if the one before it succeeded, and m_stopped is checked between steps
      // so that an abort from another thread ends the sequence.
      if (this.openConnection()) {
         if (m_stopped) {
            this.abort();
         } else if (this.sendMessage(null)) {
            if (m_stopped) {
               this.abort();
            } else {
               if (this.openInput()) {
                  if (m_stopped) {
                     this.abort();
                     succeeded = false;
                  } else if (this.readMessage()) {
                     succeeded = true;
                  }
               }

            }
         }
      }

      m_succeeded = succeeded;
      // The connection is closed only when asked for; otherwise it stays open for the caller.
      if (m_closeWhenDone) {
         // A failed close turns an otherwise successful fetch into a failure.
         succeeded = this.closeConnection();
         m_succeeded &= succeeded;
      }

      // startWorker holds this monitor from thread start until wait releases it, so this notifyAll
      // cannot come before the starter is waiting.
      synchronized(this) {
         this.notifyAll();
      }

      m_worker = null;
   }

   /**
    * Runs the steps up to openInput on the caller's thread and returns the open input stream
    * without reading or closing anything; it returns null if any step fails.
    */
   public final synchronized InputStream openStream() {
      m_succeeded = this.openConnection() && this.sendMessage(null) && this.openInput();
      if (m_succeeded) {
         return m_input;
      } else {
         return null;
      }
   }

   // runs the fetch on a worker thread and blocks until it signals completion
   private synchronized void startWorker(boolean blocking) {
      m_worker = new Thread(this);
      m_worker.start();

      try {
         this.wait();
      } catch (InterruptedException e) {

      }

   }

   /**
    * Closes the connection and sets the stop flag that run checks between steps; the return value
    * is false in every case.
    */
   public final synchronized boolean abort() {
      boolean closed = this.closeConnection();
      m_succeeded = closed;
      m_stopped = true;
      return false;
   }

   protected abstract boolean openConnection();

   protected abstract boolean openInput();

   protected abstract boolean closeConnection();

   protected abstract boolean sendMessage(byte[] bytes);

   protected abstract boolean readMessage();

   public final byte[] getResponse() {
      return m_response;
   }

   public final int getStatusCode() {
      return m_statusCode;
   }
}
