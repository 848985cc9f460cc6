/*
 * Holds one pairing connection: its TLS socket, the reader thread and the queue of decoded
 * Response2 messages. nextMessage waits on that queue and turns a non-OK status or a dead
 * connection into a PairingException. close stops the reader and closes the socket.
 */
package app.response;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocket;

import app.error.PairingException;

public final class PairingSession 
{
     public final LinkedBlockingDeque messages = new LinkedBlockingDeque();
     public final PairingMessages messageFactory = new PairingMessages(0);
     
     public SSLSocket socket;
     public IncomingMessageReader reader;
     
     /**
      * Read by nextMessage on each pass; once true, nextMessage fails as soon as the queue is
      * empty.
      */
     public volatile boolean closed;
     

    public final synchronized void close() 
    {
        IncomingMessageReader reader = this.reader;
        // Fields are cleared before closing, so a second close call finds null and does nothing.
        this.reader = null;
        if(reader != null) 
        {
             reader.stop = true;
             reader.interrupt();

               try {
                    // Closing the stream ends a blocking read that the interrupt alone would not
                    // stop.
                    reader.inputStream.close();
               } catch (IOException e) {
               }
        }

        Socket socket = this.socket;
        this.socket = null;
        if(socket != null) {
             try 
             {
                  socket.close();
             } 
             catch(IOException e) 
             {
        	     }
     }
    
    }

    public final Response2 nextMessage() throws InterruptedException, PairingException 
    {
        while(!Thread.currentThread().isInterrupted()) {
             // Waiting at most 250 ms at a time lets the loop recheck the closed flag, the socket
             // and the reader between polls.
             Response2 message = (Response2)this.messages.poll(250L, TimeUnit.MILLISECONDS);
             if(message != null) {
                  Status status = Status.forNumber(message.status);
                  // A status number with no Status constant is treated as UNRECOGNIZED and also
                  // fails.
                  if((status == null ? Status.UNRECOGNIZED : status) != Status.STATUS_OK) {
                       throw new PairingException(message.toString());
                  }

                  return message;
             }

             if(!this.closed) {
                  SSLSocket socket = this.socket;
                  if(socket != null && !socket.isClosed()) {
                       IncomingMessageReader reader = this.reader;
                       // A null reader counts as alive, so only a reader thread that has ended
                       // stops the wait.
                       if(reader == null || reader.isAlive()) {
                            continue;
                       }
                  }
             }

             throw new PairingException("Pairing session closed");
        }

          throw new InterruptedException("Pairing session interrupted");
     }

     
     
}
