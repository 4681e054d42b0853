/*
 * LoggerStatistics feeds each batch to processMsgs, collects the getReport text, and calls reset
 * before a rerun.
 */
package org.SymeTix.valneNix.loggerStatistics;

import java.util.Vector;

import org.SymeTix.valneNix.loggerXML.MsgContainer;

public interface MsgProcessorInterface {

	public String getName();
	public void setName( String name);
	public LoggerConstants.ProcessorType getType();
	public void setType( LoggerConstants.ProcessorType type );
	public boolean processMsgs( Vector <MsgContainer> messages );
	public String getReport();
	public void reset();
	/**
	 * Returns parameter labels in constructor order, which buildProcessor uses to place the rule
	 * texts.
	 */
	public String[] Campos();
	
}
