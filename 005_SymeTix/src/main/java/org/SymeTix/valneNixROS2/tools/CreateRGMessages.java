/*
 * Command-line tool that mirrors a source directory tree into a destination tree, rewriting each
 * Java message class as it goes. main checks for exactly two arguments. listOfFiles recurses
 * through the directories, creating each matching destination directory. For every plain file,
 * convertFile scans it line by line with text matching. Only files detected as message classes are
 * written, with a MsgManager import and a static msgManager field added.
 */
package org.SymeTix.valneNixROS2.tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class CreateRGMessages
{
	public static void main(String[] args) 
	{
		// A wrong argument count prints usage and exits with status 0.
		if(args.length!=2)
		{
			System.out.println(" Please use:    CreateRGMessages source destination " +
					"\n Where:" +
					"\t source is the folder where messages are" +
					"\n\t destination is the folder where converted messages will be stored ");
			System.exit(0);
		}
		String source=args[0];
		String destination=args[1];
		
		File file=new File(source);
		File dest=new File(destination);
		
		listOfFiles(file,dest);
	}
	
	public static void listOfFiles(File sourceDirPAth,File goalDir)
	{
		try
		{
			// Runs at every level of recursion, so each destination subdirectory is created before
			// its files are written; failure to create it exits.
			if(!goalDir.exists())
	        {
					if(!goalDir.mkdirs())
	                {
	                    System.out.println("ERROR: can not create directory "+goalDir.getCanonicalPath());
	                    System.exit(0);
	                }
	        }
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		File[] filesList=sourceDirPAth.listFiles();
		// listFiles returns null when the path is not a directory or cannot be read, so that
		// subtree is skipped.
		if(filesList==null)
		{
			System.out.println("ERROR: can not list directory "+sourceDirPAth.getPath());
			return;
		}
		for(File file:filesList)
		{
			if(file.isFile())
			{
			 try
			  {
				 System.out.println("File path: "+file.getCanonicalPath());
				 // The output keeps the input file name, placed in the matching destination
				 // directory.
				 CreateRGMessages.convertFile(file,goalDir.getCanonicalPath()+System.getProperty("file.separator")+file.getName());
			  }catch(Exception e)
			  {
				  e.printStackTrace();
			  }
			}
			else
			{
				String nextGoalName=null;
				try
				{
					nextGoalName=goalDir.getCanonicalPath()+System.getProperty("file.separator")+file.getName();
				}catch(Exception e)
				{
					e.printStackTrace();
				}
				listOfFiles(file,new File(nextGoalName));
			}
		}
		
	}
	
	public static void convertFile(File inputFile,String outputFile)
	{
		 String insertCodeImport="\n\n" +
		  		"import org.SymeTix.valneNixROS2.messages.MsgManager;";
		 // #class is a placeholder that is later replaced by the detected class name.
		 String insertCode=	"\n\t public static final MsgManager<#class> msgManager=" +
			  		"\n\t\t new MsgManager(#class.class);\n";
		 try
		  {
			 StringBuffer newText=new StringBuffer();
			 String className=null;
			 boolean isMessage=false;
			 boolean containsMetadata=false;
			 boolean msgManagerInserted=false;
			 boolean importInserted=false;
			 // Read file to modify
			 FileReader reader =new FileReader(inputFile.getCanonicalFile());
			 try
			 {
		  
			 BufferedReader bufferedReader=new BufferedReader(reader);
			 String line;
			
			 while((line=bufferedReader.readLine())!=null)
			 {
				 // insert import first
				 if(!importInserted && line.contains("package"))
				 {
					 line+=insertCodeImport;
					 importInserted=true;
				 }
				// check if class is a message
				 if(line.contains("@MessageMetadata("))
					 containsMetadata=true;
				 // Detection starts only after the annotation is seen. For "public class StringMsg
				 // implements Message", the split gives "class" at index 1, so className is
				 // "StringMsg". The same line has "implements" and "Message", so isMessage becomes
				 // true.
				 if(containsMetadata && !isMessage)
				 {
					 if(line.contains("class "))
					 {
						 String[] words=line.split(" ");
						 for(int i=0;i<words.length;i++)
						 {
							 if(words[i].equals("class"))
								 className=words[i+1];
						 }
					 }
					 if(line.contains("implements"))
					 {
						 if(line.contains("Message"))
							 isMessage=true;
					 }
				 }
				 if(isMessage && !msgManagerInserted)
				 {
					 // The field goes after the first "{" on or after the line that set isMessage,
					 // and the flag stops it from being added again to nested classes.
					 if(line.contains("{"))
					 {
						 insertCode=insertCode.replace("#class",className);
						 line+=insertCode;
						 msgManagerInserted=true;
					 }
				 }
				 newText.append(line+"\n");
			 }
			 }finally
			 {
				 reader.close();
			 }
			 // Files not detected as messages are read but not written, so the destination holds
			 // only converted messages.
			 if(isMessage)
			 {
				 // Write modified file
				 FileWriter writer=new FileWriter(outputFile);
				 try
				 {
					 writer.write(new String(newText));
				 }finally
				 {
					 writer.close();
				 }
			 }
		  }catch(Exception e)
		  {
			  e.printStackTrace();
		  }
		  
	}
}
