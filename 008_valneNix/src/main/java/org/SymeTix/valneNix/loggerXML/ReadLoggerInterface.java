package org.SymeTix.valneNix.loggerXML;

import java.util.Vector;

/**
 * Interface methods to be implemented by the object receiving the logged messages from the file. 
 *
 */

public interface ReadLoggerInterface
{
	/**
	 * msgs holds a batch of log entries read back from the file.
	 */
	public long processLogMessages(Vector<MsgContainer> msgs);
	public void endLogMessages();
}
