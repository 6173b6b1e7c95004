/*
 * Implements the fetch steps over a MIDP HttpConnection: open it with the method and headers,
 * write a POST body when one is given, open the input and record the response code, read the body
 * to the end of the stream, and close input, output and connection. Each failure is logged and
 * stored as a number in m_errorCode instead of being thrown. The code is not reset here, so after
 * one failure every later step also returns false. The codes are 7 for interrupted I/O (including
 * timeouts), 6 for a bad argument, 5 for no connection handler, 4 for security, 3 for a
 * certificate, 2 for other I/O and 1 for anything else.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Enumeration;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.HttpsConnection;
import javax.microedition.pki.CertificateException;

public final class HttpFetcher extends Fetcher implements Runnable {
   private HttpConnection m_connection = null;

   public HttpFetcher(String url) {
      super(url);
   }

   public HttpFetcher(FetchOwner owner, String url, boolean start, boolean closeWhenDone) {
      super(owner, url, start, closeWhenDone);
   }

   /**
    * The connection is created and configured only while m_connection is null; a later call only
    * opens the output stream if it is still missing. Method and headers are set right after open,
    * while the connection is still in its setup state, because HttpConnection rejects them once
    * connected.
    */
   protected final boolean openConnection() {
      Log.info("HttpFetcher.openOutputConnection(" + m_url + ")");
      boolean result = false;

      // InterruptedIOException, ConnectionNotFoundException and CertificateException are all
      // subclasses of IOException, so they must be caught before it to get their own codes; the
      // compiler rejects the reverse order.
      try {
         if (m_connection == null) {
            // The last argument asks for timeout exceptions.
            m_connection = (HttpConnection)Connector.open(m_url, Connector.READ_WRITE, true);
            m_connection.setRequestMethod(m_method);
            Enumeration elements = m_headers.elements();

            // headers are stored as alternating name/value entries
            while(elements.hasMoreElements()) {
               String element = (String)elements.nextElement();
               // An odd number of entries makes this nextElement throw, which the last catch
               // records as code 1.
               String val = (String)elements.nextElement();
               m_connection.setRequestProperty(element, val);
            }
         }

         if (m_output == null) {
            m_output = m_connection.openOutputStream();
         }
      } catch (InterruptedIOException e) {
         Log.logWithLevel("InterruptedIOException in HttpFetcher.openOutputConnection(): " + e.getMessage(), (byte)2);
         m_errorCode = 7;
      } catch (IllegalArgumentException e) {
         Log.logWithLevel("IllegalArgumentException in HttpFetcher.openOutputConnection(): " + e.getMessage(), (byte)2);
         m_errorCode = 6;
      } catch (ConnectionNotFoundException e) {
         Log.logWithLevel("ConnectionNotFoundException in HttpFetcher.openOutputConnection(): " + e.getMessage(), (byte)2);
         m_errorCode = 5;
      } catch (SecurityException e) {
         Log.logWithLevel("SecurityException in HttpFetcher.openOutputConnection(): " + e.getMessage(), (byte)2);
         m_errorCode = 4;
      } catch (CertificateException e) {
         Log.logWithLevel("CertificateException in HttpFetcher.openOutputConnection(): " + e.getMessage(), (byte)2);
         m_errorCode = 3;
      } catch (IOException e) {
         Log.logWithLevel("IOException in HttpFetcher.openOutputConnection(): " + e.getMessage(), (byte)2);
         m_errorCode = 2;
      } catch (Exception e) {
         Log.logWithLevel("Exception in HttpFetcher.openOutputConnection(): " + e.getMessage(), (byte)2);
         m_errorCode = 1;
      }

      // Success is judged by the shared error code, so an error left over from an earlier step
      // also makes this return false.
      if (m_errorCode == 0) {
         result = true;
      }

      return result;
   }

   /**
    * The response code is read only after the input stream opens; if the stream was already open
    * or the open fails, m_statusCode stays at -1.
    */
   protected final boolean openInput() {
      boolean result = false;
      m_statusCode = -1;

      try {
         if (m_input == null) {
            m_input = m_connection.openInputStream();
            m_statusCode = m_connection.getResponseCode();
         }
      } catch (InterruptedIOException e) {
         Log.logWithLevel("InterruptedIOException in HttpFetcher.openInputConnection(): " + e.getMessage(), (byte)2);
         m_errorCode = 7;
      } catch (IllegalArgumentException e) {
         Log.logWithLevel("IllegalArgumentException in HttpFetcher.openInputConnection(): " + e.getMessage(), (byte)2);
         m_errorCode = 6;
      } catch (ConnectionNotFoundException e) {
         Log.logWithLevel("ConnectionNotFoundException in HttpFetcher.openInputConnection(): " + e.getMessage(), (byte)2);
         m_errorCode = 5;
      } catch (SecurityException e) {
         Log.logWithLevel("SecurityException in HttpFetcher.openInputConnection(): " + e.getMessage(), (byte)2);
         m_errorCode = 4;
      } catch (CertificateException e) {
         Log.logWithLevel("CertificateException in HttpFetcher.openInputConnection(): " + e.getMessage(), (byte)2);
         m_errorCode = 3;
      } catch (IOException e) {
         Log.logWithLevel("IOException in HttpFetcher.openInputConnection(): " + e.getMessage(), (byte)2);
         m_errorCode = 2;
      } catch (Exception e) {
         Log.logWithLevel("Exception in HttpFetcher.openOutputConnection(): " + e.getMessage(), (byte)2);
         m_errorCode = 1;
      }

      if (m_errorCode == 0) {
         result = true;
      }

      return result;
   }

   /**
    * Each close has its own try, so a failure on one still lets the others close, and a field is
    * set to null only when its close succeeds. The result is false if any error code is set,
    * including one from an earlier step.
    */
   protected final boolean closeConnection() {
      boolean result = false;

      try {
         if (m_input != null) {
            m_input.close();
            m_input = null;
         }
      } catch (CertificateException e) {
         Log.logWithLevel("CertificateException in HttpFetcher.closeConnection(): " + e.getMessage(), (byte)2);
         m_errorCode = 3;
      } catch (IOException e) {
         Log.logWithLevel("IOException in HttpFetcher.closeConnection(): " + e.getMessage(), (byte)2);
         m_errorCode = 2;
      } catch (Exception e) {
         Log.logWithLevel("Exception in HttpFetcher.closeConnection(): " + e.getMessage(), (byte)2);
         m_errorCode = 1;
      }

      try {
         if (m_output != null) {
            m_output.close();
            m_output = null;
         }
      } catch (CertificateException e) {
         Log.logWithLevel("CertificateException in HttpFetcher.closeConnection(): " + e.getMessage(), (byte)2);
         m_errorCode = 3;
      } catch (IOException e) {
         Log.logWithLevel("IOException in HttpFetcher.closeConnection(): " + e.getMessage(), (byte)2);
         m_errorCode = 2;
      } catch (Exception e) {
         Log.logWithLevel("Exception in HttpFetcher.closeConnection(): " + e.getMessage(), (byte)2);
         m_errorCode = 1;
      }

      try {
         if (m_connection != null) {
            m_connection.close();
            m_connection = null;
         }
      } catch (CertificateException e) {
         Log.logWithLevel("CertificateException in HttpFetcher.closeConnection(): " + e.getMessage(), (byte)2);
         m_errorCode = 3;
      } catch (IOException e) {
         Log.logWithLevel("IOException in HttpFetcher.closeConnection(): " + e.getMessage(), (byte)2);
         m_errorCode = 2;
      } catch (Exception e) {
         Log.logWithLevel("Exception in HttpFetcher.closeConnection(): " + e.getMessage(), (byte)2);
         m_errorCode = 1;
      }

      if (m_errorCode == 0) {
         result = true;
      }

      return result;
   }

   /**
    * Writes only for POST with a non-null body; for GET or a null body nothing is sent, and the
    * result depends only on earlier errors.
    */
   protected final boolean sendMessage(byte[] bytes) {
      boolean result = false;
      if (m_method.equals("POST") && bytes != null) {
         try {
            Log.info("Post data: " + new String(bytes));
            m_output.write(bytes, 0, bytes.length);
            Log.info("Post data written");
         } catch (CertificateException e) {
            Log.logWithLevel("CertificateException in HttpFetcher.sendMessage(): " + e.getMessage(), (byte)2);
            m_errorCode = 3;
         } catch (IOException e) {
            Log.logWithLevel("IOException in HttpFetcher.sendMessage(): " + e.getMessage(), (byte)2);
            m_errorCode = 2;
         } catch (Exception e) {
            Log.logWithLevel("Exception in HttpFetcher.sendMessage(): " + e.getMessage(), (byte)2);
            m_errorCode = 1;
         }
      }

      if (m_errorCode == 0) {
         result = true;
      }

      return result;
   }

   /**
    * Reads one byte at a time until -1 and sets m_response only if the whole body was read; on
    * failure the field keeps its previous value.
    */
   protected final boolean readMessage() {
      boolean result = false;
      int read = 0;
      ByteArrayOutputStream stream = new ByteArrayOutputStream();

      try {

         while((read = m_input.read()) != -1) {
            stream.write(read);
         }

         m_response = stream.toByteArray();
      } catch (CertificateException e) {
         Log.logWithLevel("CertificateException in HttpFetcher.readMessage(): " + e.getMessage(), (byte)2);
         m_errorCode = 3;
      } catch (IOException e) {
         Log.logWithLevel("IOException in HttpFetcher.readMessage(): " + e.getMessage(), (byte)2);
         m_errorCode = 2;
      } catch (Exception e) {
         Log.logWithLevel("Exception in HttpFetcher.readMessage(): " + e.getMessage(), (byte)2);
         m_errorCode = 1;
      }

      // For HTTPS the security info is also fetched, and a failure there marks the fetch as failed
      // even after a full read.
      if (m_connection instanceof HttpsConnection) {
         try {
            ((HttpsConnection)m_connection).getSecurityInfo();
         } catch (CertificateException e) {
            Log.logWithLevel("CertificateException in HttpFetcher.readMessage(): " + e.getMessage(), (byte)2);
            m_errorCode = 3;
         } catch (IOException e) {
            Log.logWithLevel("IOException in HttpFetcher.readMessage(): " + e.getMessage(), (byte)2);
            m_errorCode = 2;
         } catch (Exception e) {
            Log.logWithLevel("Exception in HttpFetcher.readMessage(): " + e.getMessage(), (byte)2);
            m_errorCode = 1;
         }
      }

      if (m_errorCode == 0) {
         result = true;
      }

      return result;
   }
}
