package org.SymeTix.valneNixJIPC.test;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

/**
 * Java form of the module list message. The tests make modules hold num_modules entries and set
 * new_module to null.
 */
@MessageMetadata(name = isanav_param_modules_running_message.NAME)
public class isanav_param_modules_running_message implements Serializable {

  static final String NAME = "isanav_param_modules_running";

  /*  Number of modules being parameterized */
  /** Data type: int */
  public int num_modules;

  /*  The list of modules and their pids */ 
  public isanav_modules_running_t [] modules;

  /*  Name of the new module (null string if none) */
  /** Data type: string */
    public String new_module;

  /*  Name of the old module (null string if none) */
  /** Data type: string */
  public String old_module;

  /*  timestamp, hostname */
  /** Data type: double */
  public double timestamp;

  /** Data type: string */
  public String host;



  /**
   * One running module, given by name and pid.
   */
  public static class isanav_modules_running_t implements Serializable {
      
      /*  The name of the module */ 
      /** Data type: string */
      public String name;
      
      /*  The pid of the module */
      /** Data type: int */
      public int pid;

  }





}
