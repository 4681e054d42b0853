/*
 * Names the kinds of statistics processor. The between-message, between-place and dispatch
 * processors each set one in their constructor, return it from getType and print it in their
 * report header.
 */
package org.SymeTix.valneNix.loggerStatistics;

public interface LoggerConstants 
{
    public enum ProcessorType
    {
      PN_ITEMS,
      PN_TIMES,
      PN_RETURN_VALUES_ITEMS,
      PN_RETURN_VALUES_TIMES,
      PN_PARAMS_VALUES_ITEMS,
      PN_PARAMS_VALUES_TIMES, 
      PLACES_ITEMS,
      PLACES_TIMES,
      SQC_PLACES_ITEMS,
      SQC_PLACES_TIMES,
      BTW_PLACE_TIMES,
      MSG_ITEMS,
      MSG_PARAM_VALUES,
      MSG_PARAMS_ITEMS,
      BTW_MSG_TIMES,
      BTW_MSG_PARAM_TIMES,
      BTW_QUE_DISPATCH,
      MSG_FIELD_EXPORT
    } ;
                                  
}
