package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.file.FileConnection;

/**
 * An InputStream decorator that closes the underlying input object
 * when get closed by the client. This input stream is used by the
 * FileCache
 * 
 */
final class ClosingInputStream extends InputStream
{
   // Fields
   private FileCache owner = null;		// The (global) owner of the file/stream
   private InputStream stream = null;	// The input stream
   private FileConnection connection = null;	// The file connection
   private boolean closed = false;		// Whether input stream was closed
    
   /**
    * Owns both the stream and the connection; closing this stream closes both and releases the
    * owner's lock.
    */
   ClosingInputStream(FileCache file, InputStream str, FileConnection connect)
   {
	   owner = file;
      stream = str;
      connection = connect;
   }

   // ! It is exactly the same method and usage as InputStream.available().
   public final int available() throws IOException
   {
      return stream.available();
   }

   // ! It is exactly the same method and usage as InputStream.close().
   public final synchronized void close()
   {
      // The closed flag makes a repeated close a no-op, so the global lock is released only once.
      if (!closed)
      {
         try
         {
        	 // Close stream
            stream.close();
         }
         catch (IOException e)
         {
            // Pass the exception on unchanged, although none is declared
            throw ClosingInputStream.<RuntimeException>rethrow(e);
         }
         finally
         {
            // Does not matter here
            try
            {
            	// Make sure the connection is closed too
               connection.close();
            }
            catch (IOException e)
            {
            }

            // Release the global lock, also when closing the stream threw
            FileCache.lockOf(owner).unlock();
            closed = true;
         }
      }
   }

   // ! It is exactly the same method and usage as InputStream.mark().
   public final synchronized void mark(int readlimit)
   {
      stream.mark(readlimit);
   }

   // ! It is exactly the same method and usage as InputStream.markSupported().
   public final boolean markSupported()
   {
      return stream.markSupported();
   }

   // ! It is exactly the same method and usage as InputStream.read().
   public final int read() throws IOException
   {
      return stream.read();
   }

   // ! It is exactly the same method and usage as InputStream.read(byte b[], int off, int len).
   public final int read(byte[] b, int off, int len) throws IOException
   {
      return stream.read(b, off, len);
   }

   // ! It is exactly the same method and usage as InputStream.read(byte b[]).
   public final int read(byte[] b) throws IOException
   {
      return stream.read(b);
   }

   // ! It is exactly the same method and usage as InputStream.reset().
   public final synchronized void reset() throws IOException
   {
      stream.reset();
   }

   // ! It is exactly the same method and usage as InputStream.skip(long n).
   public final long skip(long n) throws IOException
   {
      return stream.skip(n);
   }

   // ! Throws the given exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
   {
      // Because of the unchecked cast, any Throwable, checked or not, leaves this method as is; it
      // never returns normally.
      throw (T) thrown;
   }
};
