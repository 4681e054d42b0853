package org.SymeTix.valneNix.global;

import java.util.Hashtable;

import org.SymeTix.valneNix.messages.ModuleInfo;
import org.SymeTix.valneNix.messages.TypeClass;

/**
 *This class represents the  information of the entire project
 *
 */
public class ProjectInfo
{
  protected Hashtable<String, ModuleInfo> modulesTable = new Hashtable<String, ModuleInfo>();
  protected Hashtable<String, TypeClass> messagesTable;
  /**
   * The protected constructor limits creation to this package and subclasses; messagesTable starts
   * null.
   */
  protected ProjectInfo()
  {
  }
}
