package org.SymeTix.valneNix.guiJavaEditor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JOptionPane;

import org.SymeTix.valneNix.global.Debug;
import org.SymeTix.valneNix.global.ManageResources;
import org.SymeTix.valneNix.global.OSCommands;
import org.SymeTix.valneNix.guiGraphics.CrearGui;
import org.SymeTix.valneNix.guiPetriNet.ConstantsGui;

// edits the tagged code sections of a Petri net object source file
public class ProcessFile implements ConstantsGui
{
	String tag; // tag object to process
	String pnPath; // path to PetriNets
	String projectPath;// path to the project
	String classPath;// path to compiled classes
	String fileContent;	// a string containing the file to process	
	String petriNetName; // name of the PetriNet
	String objectName; // object name
	String initTag = null;

	public ProcessFile(String pn, String obj, String tg, String pnPath, String prjPath)
	{
		petriNetName = pn;
		objectName = obj;
		tag = tg;
		classPath = CrearGui.classPath +  System.getProperty("file.separator"); 
		// Both paths get a trailing separator so that later concatenations like pnPath +
		// petriNetName form valid paths.
		if(pnPath.endsWith(System.getProperty("file.separator")))
			this.pnPath = pnPath;
		else
			this.pnPath= pnPath+ System.getProperty("file.separator");
		if(prjPath.endsWith(System.getProperty("file.separator")))
			projectPath = prjPath;
		else
			projectPath= prjPath + System.getProperty("file.separator");
		initSourceDirectory(); // initialized the directory
		initFileContent(); // initialized the file
		// initTag stays null unless the tag contains "Text" or "Graph", so addSubscription needs
		// such a tag.
		if( tag.indexOf("Text")>=0) 
			initTag = new String("InitTextEditorCode");
		else if (tag.indexOf("Graph")>=0)
			initTag = new String("InitGraphEditorCode");
	}
	
	public ProcessFile(String pn, String obj, String tg)
	{
		petriNetName = pn;
		objectName = obj;
		tag = tg;
		classPath = CrearGui.classPath + System.getProperty("file.separator"); 
		// With no net open in the editor (TestJavaEditor's editor alone), the workspace's class and
		// PetriNets folders and the workspace stand for those of the net and its project.
		if (CrearGui.getTab() == null) {
			classPath = ManageResources.getDGPClassPath();
			pnPath = ManageResources.getDGPPNPath();
			projectPath = ManageResources.getDgpPath();
		} else {
			pnPath= CrearGui.getNombreRutaRdP();
			projectPath= CrearGui.getDataLayer().projectPathAndName;
		}
		if(!projectPath.endsWith(System.getProperty("file.separator")))
			projectPath += System.getProperty("file.separator");
		// Keeps everything up to and including the last separator, e.g. "/a/b/c" becomes "/a/b/".
		// With no separator the result is the empty string.
		pnPath = pnPath.substring(0, pnPath.lastIndexOf(System.getProperty("file.separator"))+1);
		initSourceDirectory(); // initialized the directory
		initFileContent(); // initialized the file
		// With no net open nothing else writes the GlobalVars that the code file uses: it comes
		// from its template where it is missing.
		if (CrearGui.getTab() == null && !objectName.equals("GlobalVars") && !new File(pnPath
				+ petriNetName + System.getProperty("file.separator") + "GlobalVars.java").exists())
			new ProcessFile(petriNetName, "GlobalVars", "GlobalVarsTextEditorCode").saveToFile();
		if( tag.indexOf("Text")>=0) 
			initTag = new String("InitTextEditorCode");
		else if (tag.indexOf("Graph")>=0)
			initTag = new String("InitGraphEditorCode");
	}
	
    /**
      * Creates the source directory of the petrinet if it does not exist
      */	
    private void initSourceDirectory()
    {
    	try {
    		File path=new File(pnPath + petriNetName);
    		if (!path.isDirectory())
    		{
    			Debug.print("Creating Directory :" + pnPath + petriNetName);
    			 path.mkdirs();
    		}
    	} 
    	catch(Exception e) {
    		System.out.println("Could not create directory " + pnPath + petriNetName);
    		System.out.println(e);
    	}
    	
    }
	
    /**
      * Initialized the file content for each petrinet
      * if the file exists all the code is initialized from this, otherwise it obtains the content
      * from a generic object code template resource
      */	
    private void initFileContent()
    {
    	try {
    	File file=new File(pnPath + petriNetName + System.getProperty("file.separator")  + objectName + ".java");
    	if(file.exists())
    	{
	    	//if the file exists
    		FileReader reader = new FileReader(file);
	    	char [] content = new char[(int)file.length()];
	    	int length = 0, count;
	    	while (length < content.length && (count = reader.read(content, length, content.length - length)) > 0)
	    		length += count;
	    	fileContent = new String(content, 0, length); // File content is setup
	    	reader.close();
    	}
    	else
    	{
    		String templateName = null;
    		// get the content template file content
    		if(objectName.indexOf("T") >= 0)
    			templateName = new String("Transition");
    		else if(objectName.indexOf("P") >= 0)
    			templateName = new String("Place");
    		else
    			templateName = objectName;

    		fileContent= ManageResources.getResourceFileContent(templateName + ".java");
    		if(null != fileContent)
            {
               // replaceAll treats its replacement as a regex replacement, so a '$' or '\' in
               // these values is read specially.
               fileContent=fileContent.replaceAll("#PetriNetName", petriNetName); 
               fileContent=fileContent.replaceAll("#PNObjectName", objectName); 
               // The package is pnPath relative to projectPath, with separators turned into dots.
               // For example, projectPath "/p/" and pnPath "/p/PetriNets/" give "PetriNets.".
               fileContent=fileContent.replaceAll("#PetriNetPackage", 
            		   pnPath.replace(projectPath, "").replace(System.getProperty("file.separator"), "."));
            } 
    		else 
    		{
    			System.out.println("ERROR: can not fin template: "+ templateName+".java");
    			// A missing template ends the whole program.
    			System.exit(0);
    		}
    	}
    	} catch(Exception e) {
    		System.out.println("Could not read file or template: " + pnPath + petriNetName +
    				System.getProperty("file.separator")+ objectName + ".java");
    		System.out.println(e);
    	}
    }
	
    /**
      * Obtains a string between tags in the fileContent
      */	
	private String getStringBtwTags(String tg)
	{
		// The body starts after the newline that ends the start-marker line and stops at the
		// newline before the end marker. For "//#StartX\nbody\n//#EndX" the result is "body", with
		// no trailing newline.
		int startPos = fileContent.indexOf("//#Start"+tg);
		startPos = startPos < 0 ? -1 : fileContent.indexOf('\n', startPos)+1;
		int endPos = fileContent.indexOf("//#End"+tg);
		endPos = fileContent.lastIndexOf('\n', endPos);
		
		// Returns null when either computed position is not positive.
		if(startPos > 0 && endPos > 0) {
			return fileContent.substring(startPos,Math.max(startPos,endPos));
		}
		else
		{
			System.out.println("Missing start or end tag: " + tg + " in file"+objectName+".java");
			return null;
		}
	}
	
	/**
	 * Replaces only the body and keeps both marker lines. The kept tail begins with the newline
	 * before "//#End", so newString needs no trailing newline. Both markers are assumed to exist;
	 * nothing is checked here.
	 */
	private void replaceTex(String newString, String tagRep)
	{
			int startPos = fileContent.indexOf("//#Start"+tagRep);
			startPos = fileContent.indexOf('\n', startPos)+1;
			int endPos = fileContent.indexOf("//#End"+tagRep);
			endPos = fileContent.lastIndexOf('\n', endPos);
			
			fileContent = fileContent.subSequence(0, startPos)
				+ newString
				+ fileContent.subSequence(endPos, fileContent.length());
	}

	
	/**
	 * Replaces the marker lines as well, from the start of the "//#Start" line up to the newline
	 * after "//#End". newString must contain its own markers if the section is to stay editable.
	 */
	private void replaceTexAndTag(String newString, String tagRep)
	{
		int startPos = fileContent.indexOf("//#Start"+tagRep);
		int endPos = fileContent.indexOf("//#End"+tagRep);
		if(startPos < 0 || endPos < 0) {
			System.out.println("Missing start or end tag: " + tagRep + " in file"+objectName+".java");
			return;
		}
		startPos = fileContent.lastIndexOf('\n', startPos)+1;
		endPos = fileContent.indexOf('\n', endPos);
		if(endPos < 0) endPos = fileContent.length();
		
		fileContent = fileContent.subSequence(0, startPos)
			+ newString
			+ fileContent.subSequence(endPos, fileContent.length());
	}
	
	/**
	 * Overwrites the whole file with fileContent. Failures are only printed.
	 */
	public void saveToFile() 
	{
		try 
		{
			File sourceFile=new File(pnPath + petriNetName + System.getProperty("file.separator")  + objectName + ".java");
	    	if (!sourceFile.exists()) {
	    		if (sourceFile.createNewFile()) {
	    		} else {
	    			System.out.println("Can not create the file:"+pnPath + petriNetName +
	    					System.getProperty("file.separator")+ objectName + ".java");
	    			return;
	    		}
	    	}          
	   		FileWriter writer = null;
	   		writer = new FileWriter(sourceFile);
			writer.write(fileContent.toCharArray());
			writer.close();
		}
		catch(Exception es)
		{
			System.out.println(es);
		}
	}
    
    /**
     * Gives the 1-based line of the start marker: two newlines before it give 3. A missing marker
     * gives 1.
     */
    public int getLineStart()
    {
    	int lines = 0;
    	int startPos = fileContent.indexOf("//#Start"+tag);
    	for(int i = 0; i < startPos; i++)
    		if( fileContent.charAt(i) == '\n')
    			lines++;
    	return lines + 1;
    }
	
    public String getStringBtwDefaultTags()
	{
		return getStringBtwTags(tag);
	}
	
    // change the declarations for the process events 
    public void addSubscription(String subscription)
	{
		String initContent = getStringBtwTags(initTag);
		
		if(initContent.indexOf(subscription) < 0)
		{
			initContent = initContent + subscription + '\n';	
			replaceTex(initContent, initTag);
		}
	}
	
    public void removeInitCode(String eventId)
    {
    	int position = fileContent.indexOf("_INIT_CODE_EVENT_"+eventId);
    	// A match at index 0 counts as absent.
    	if(position > 0)
    		removeTextAndTag("_INIT_CODE_EVENT_"+eventId);
    	
    }
    public void removeInitCommandCode(String commandId)
    {
    	int position = fileContent.indexOf("_INIT_CODE_COMMAND_"+commandId);
    	if(position > 0)
    		removeTextAndTag("_INIT_CODE_COMMAND_"+commandId);
    	
    }
    
    public void changeEvalExpression(String expression)
	{
		replaceTex(expression, new String("EvaluateExprTextEditorCode"));
	}
	
	public void appendText(String textToAdd)
	{
		String initContent = getStringBtwTags(tag);
		if(initContent == null) return;
		replaceTagText_saveToFile(initContent + textToAdd);	
	}

    /**
     * Changes fileContent only. Nothing is written to disk until saveToFile runs.
     */
    public void replaceTagText_saveToFile(String newString)
	{
		replaceTex(newString, tag);
	}
    
    public void replaceTextAndTag_saveToFile(String newString)
	{
		replaceTexAndTag(newString, tag);
	}
    
    public void replaceTextAndTag_saveToFile(String newString, String changeTag)
	{
		replaceTexAndTag(newString, changeTag);
	}
	public void removeTextAndDefaultTag()
	{
		// get the position in the content start pos
		int startPos = fileContent.indexOf("//#Start"+tag);
		// get the end of line or the start of the text
		startPos = fileContent.lastIndexOf('\n', startPos);
		// get the position in the content end pos
		int endPos = fileContent.indexOf("//#End"+tag);
		// get the end of line or the start of the text
		endPos = endPos < 0 ? -1 : fileContent.indexOf('\n', endPos);
		
		// A start marker on the first line has no preceding newline, so startPos is -1 and nothing
		// is removed.
		if((startPos > 0) && (endPos > 0))
		{
			fileContent = ""
				+ fileContent.subSequence(0, startPos)
				+ fileContent.subSequence(endPos, fileContent.length());
		}
		else
			System.out.println("ERROR: removeTextAndDefaultTag: object " + objectName + " tag " + tag + 
				" startPos "+ startPos +" endPos "+ endPos);
	}
	
	public void removeTextAndTag(String removeTag)
	{
		// get the position in the content start pos
		int startPos = fileContent.indexOf("//#Start"+removeTag);
		// get the end of line or the start of the text
		startPos = fileContent.lastIndexOf('\n', startPos);
		// get the position in the content end pos
		int endPos = fileContent.indexOf("//#End"+removeTag);
		// get the end of line or the start of the text
		endPos = endPos < 0 ? -1 : fileContent.indexOf('\n', endPos);
		
		if((startPos > 0) && (endPos > 0))
		{
			fileContent = ""
				+ fileContent.subSequence(0, startPos)
				+ fileContent.subSequence(endPos, fileContent.length());
		}
		else
			System.out.println("ERROR: removeTextAndDefaultTag: tag " + tag + 
				" startPos "+ startPos +" endPos "+ endPos);
	}
	
	/**
	 * Deletes the entries directly inside the class directory, then the directory itself. Always
	 * returns true.
	 */
	public boolean remove_class()
    {
		File classDir = new File(classPath + pnPath.replace(projectPath, "") + 
				System.getProperty("file.separator")+ petriNetName);
		if(classDir.exists())
		{
			File[] listFiles = classDir.listFiles();
			for(int i=0;  i<listFiles.length; i++)
				listFiles[i].delete();
			classDir.delete();
		}
		return true;
    }
	
    /**
    * Method to compile all the source files of the petri net
    */
   public boolean compile()
   {
	   // Order matters: save this source, then the graph, then delete old classes, so javac sees
	   // current files and no stale classes remain.
	   saveToFile();  // all the files that are changed are saved (not to be lost)
       if (CrearGui.getGuiFrame() != null) // no graph to save in the editor alone
           CrearGui.getGuiFrame().saveOperation(false); // save all the changes in the graph (if not was done)
       remove_class(); // remove the previous
       String [] command = new String[3];
       command[0] = new String("/bin/bash");
       command[1] = new String("-c");
       command[2] = new String("javac -cp \""+ classPath + "*\" -d \"" + classPath+ "\" \"" + pnPath+ petriNetName +System.getProperty("file.separator")+"\"*.java");
       try {
    	   System.out.println("Executing: " + command[2]);
           Process compileProcess = OSCommands.OSExecute(command);
           String errorOutput = readErrorStream(compileProcess);
           compileProcess.waitFor();
           if(compileProcess.exitValue() != 0)
           {
               int lines=0;
               String strOutput = new String("COMPILATION ERROR. : \n");
               strOutput+="(edit file or report ValneNix manager) \n" + "FILE: "+ 
            		   pnPath+petriNetName +System.getProperty("file.separator")+objectName + ".java";
               // The error output read while javac ran is shown.
               if (errorOutput.length() > 0) {
                 strOutput += errorOutput + "\n" ;
               } 
             // Error Dialog
             JOptionPane.showMessageDialog(null, strOutput,"Error",JOptionPane.ERROR_MESSAGE);
             return false;
           }
           else
           {
               Debug.print("Your code seems to be ok.");
           }
           
       } catch(Exception ex) {
        	System.out.println("Can not run javac "+ ex.getMessage());
    		ex.printStackTrace();
    		return false;
       }
       return true;
   } 
   
   
   /**
    * petriNetPath, without an extension, is both the directory holding the sources and, with
    * ".xml" added, the net file copied after a successful compile.
    */
   public static boolean compilePetriNet(String classPath, String petriNetPath, String projectPath)
   {
       String [] command = new String[3];
       command[0] = new String("/bin/bash");
       command[1] = new String("-c");
       command[2] = new String("javac -cp \""+ classPath + "*\" -d \"" + classPath+ "\" \"" + 
    		   petriNetPath + System.getProperty("file.separator") + "\"*.java");
       try {
           Process compileProcess = OSCommands.OSExecute(command);
           String errorOutput = readErrorStream(compileProcess);
           compileProcess.waitFor();
           if(compileProcess.exitValue() != 0)
           {
               int lines=0;
               String strOutput = new String("COMPILATION ERROR. : \n");
               strOutput+="(edit file or report ValneNix manager) \n" + 
            		   "Petri Net: "+ petriNetPath;
               if (errorOutput.length() > 0) {
                 strOutput += errorOutput + "\n" ;
               } 
             // Error Dialog
             JOptionPane.showMessageDialog(null, strOutput,"Error",JOptionPane.ERROR_MESSAGE);
             return false;
           }
           else
           {
               Debug.print("Your code seems to be ok.");
           }
           
       } catch(Exception ex) {
        	System.out.println("Can not run javac "+ ex.getMessage());
    		ex.printStackTrace();
    		return false;
       }
       return copyPetriNet(classPath, petriNetPath, projectPath);
   } 
   
   
   
   // reads the whole error output of a process until it closes
   static String readErrorStream(Process process) throws IOException
   {
       StringBuilder output = new StringBuilder();
       BufferedReader reader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
       char[] buffer = new char[4096];
       int count;
       while ((count = reader.read(buffer)) > 0)
           output.append(buffer, 0, count);
       reader.close();
       return output.toString();
   }
   
   // strip the project path and copy the file to the new location
   public static boolean copyPetriNet(String classPath, String petriNetPath, String projectPathAndName)
   {   	
	   String petriNetClassPath;
	   // Maps the project prefix onto CrearGui.classPath with exactly one separator. With "/p/" or
	   // "/p" as the project and "/p/PetriNets/s" as the net, both give classPath +
	   // "/PetriNets/s". String.replace substitutes every literal occurrence.
	   if(projectPathAndName.endsWith(System.getProperty("file.separator")))
		   petriNetClassPath = petriNetPath.replace(projectPathAndName, 
				   CrearGui.classPath + System.getProperty("file.separator"));   
	   else
		   petriNetClassPath = petriNetPath.replace(projectPathAndName, 
				   CrearGui.classPath);
	   
	   File source= new File(petriNetPath +".xml");
	   File destination = new File(petriNetClassPath +".xml");
	   try {
		   if(!source.exists())
		   {
			   System.out.println("ERROR copying not existing file: " + source.toPath());
			   return false;
		   }
		   // replace if exists
		   Files.copy(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
		   Debug.print("Petri Net " + petriNetPath +".xml" + " copied ");
	   } catch(Exception ex) {
		 String strOutput = new String("COPY ERROR. : \n");
		 strOutput+="source= "+source.toPath() + "destination= "+destination.toPath()+ "\n";
	     strOutput+="(edit file or report ValneNix manager) \n" + 
	    		   "Petri Net: "+ petriNetPath;
	     JOptionPane.showMessageDialog(null, strOutput,"Error",JOptionPane.ERROR_MESSAGE);
	     ex.printStackTrace();
		 return false;
	   }
	   return true;
   }
}
