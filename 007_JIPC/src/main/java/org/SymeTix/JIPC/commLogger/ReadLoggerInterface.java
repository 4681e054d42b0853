package org.SymeTix.JIPC.commLogger;

import java.util.Vector;

 /**
  * Both callbacks come from the parse inside ReadLogger.run, not from the thread that started it.
  */
 public interface ReadLoggerInterface {

 	// This method will be called by the Log reader thread when it has a new set of columns (group of messages at the same time) to be processed.
 	// The Log replayer is a alternative thread that do not call any other method inside.
 	public long processLogMessages(Vector<MsgContainer> messages);

  //This method will be called by the parser when all xml file is parsed (end of file).
 	public void endLogMessages();

 }
