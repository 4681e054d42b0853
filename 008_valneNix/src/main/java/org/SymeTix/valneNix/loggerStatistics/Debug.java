/*
 * Global switch for diagnostic output: print writes to standard output only after setDebug(true)
 * has been called.
 */
package org.SymeTix.valneNix.loggerStatistics;

public class Debug 
{
    static boolean debugging = false;
    
    public static void setDebug(boolean debug)
    {
        debugging = debug;
    }
    
    public static void print(String msg)
    {
        if (Debug.debugging)
        {
            System.out.println(msg);
        }    
    }
}
