/*
 * Reader thread that decodes each raw message as a Response2 and puts it on a queue for a
 * consumer.
 */
package app.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import app.messaging.MessageReaderThread;

import java.io.InputStream;
import java.util.concurrent.LinkedBlockingDeque;

public final class IncomingMessageReader extends MessageReaderThread 
{
     /**
      * Must be set before the first message arrives; messages are added at the tail.
      */
     public LinkedBlockingDeque queue;

     @Override
     public final void onMessage(byte[] bytes) 
     {
          try 
          {
               Parser parser = Response2.PARSER;
               Object parsed = parser.parseFrom(bytes);
               // put waits for space if the deque is bounded.
               this.queue.put((Response2) parsed);
          }
          catch(InvalidProtocolBufferException e) 
          {
               // A message that fails to parse is printed and dropped.
               e.printStackTrace();
          }
          catch (InterruptedException e) 
          {
               e.printStackTrace();
               Thread thread = Thread.currentThread();
               // Restores the interrupt flag so code further up the stack can see it.
               thread.interrupt();
          }
     }

     public IncomingMessageReader(InputStream input)
     {
          super(input);
     }
}
