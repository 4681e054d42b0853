package org.SymeTix.valneNix.global;

public class OSCommands 
{
	
	/***
	 * Launches an external process.
	 * <p>Example: in win OS you can use the follwings: 
	 * <p>String[] cmd = {"Explorer.exe", "C:\\EJEMPLO\\ROBOTS\\AccesoCAN\\CamelotBase\\test\\Test"};
	 * <p>String[] cmd = {"cmd.exe", "/c", "Test.bat"};
	 * <p>On Windows only the third element of the command is executed.
	 * 
	 * @param command the full command 
	 * @return the process
	 * @throws Exception if the process can not be started
	 */
	public static Process OSExecute(String[] command) throws Exception
	{
		Process proc;
		String os = System.getProperty( "os.name" ).toLowerCase();
		Debug.print(" OS = "+os);
		// Any OS name containing "win" runs only command[2] as one string, so Windows callers need
		// at least three elements or an ArrayIndexOutOfBoundsException is thrown.
		if (os.indexOf( "win" ) >= 0)
			 proc = Runtime.getRuntime().exec(command[2]);
		else
			 proc = Runtime.getRuntime().exec(command);
		
		return proc;
	}
	
}
