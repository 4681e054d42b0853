package org.SymeTix.valneNixJIPC.tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class CreateJIPCMessages {
	
	public static void main(String[] args) {
		// Exactly two arguments are required; anything else prints usage and exits with status 0.
		if (args.length != 2){
			System.out.println(" Please use:    CreateJIPCMessages source destination \n "
					+ "Where:\t source is the folder where messages are\n\t destination is the folder "
					+ "where converted messages will be stored ");
			System.exit(0);
		}else {
			String source = args[0];
			String destination = args[1];
			
			File file = new File(source);
			File dest = new File(destination);
			
			listOfFiles(file,dest);
		}
	}
	
	/**
	 * listOfFiles(): Function to recursively iterate through all the files of a directory
	 * 
	 * @param sourceDirPAth
	 * @param goalDir 
	 */
	public static void listOfFiles(File sourceDirPAth, File goalDir) {      
	    //create new directory in target folder with the same name
	    try {
			// The target directory must exist before any converted file is written into it; if it
			// cannot be created, the program exits.
			if (!goalDir.exists()) {
				if (!goalDir.mkdirs()) {
					System.out.println("ERROR: can not create directory " + goalDir.getCanonicalPath());
					System.exit(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	    //list all files of the directory and iterate through them
	    File[] filesList = sourceDirPAth.listFiles();
	    if (filesList == null) {
	    	System.out.println("ERROR: can not list directory " + sourceDirPAth.getPath());
	    	return;
	    }
	    // Files keep their names under goalDir, and subdirectories are mirrored one level deeper
	    // by recursion.
	    for (File file : filesList) {
	        if (file.isFile()) {
	        	try{
	        		//create the message
	        		System.out.println("File path: "+file.getCanonicalPath());
	        		// A failing file only prints its stack trace, and the loop goes on with the
	        		// next entry.
	        		convertFile(file, goalDir.getCanonicalPath()+
	        				System.getProperty("file.separator")+file.getName() );
	        	} catch (Exception e){
	        		e.printStackTrace();
	        	}
	        } else {
	        	String nextGoalName = null;
	            //name of the directory on the target
	        	try{
	        		nextGoalName = goalDir.getCanonicalPath()+System.getProperty("file.separator")+file.getName();
	        	}catch (Exception e){
	        		e.printStackTrace();
	        	}
	        	//with the new name, iterate on the next level
	        	listOfFiles(file, new File(nextGoalName));
	        }
	    }
	}
	
	
	/**
	 * convertFile(): Function that converts the message of a jipc-like message to a ValneNix Message
	 * @param inputFile
	 * @param outputFile
	 */
	public static void convertFile(File inputFile, String outputFile){
		
		String insertCodeImport = "\n\nimport org.SymeTix.valneNixJIPC.messages.MessageMetadata;";
		String insertBeforeClass = "\n@MessageMetadata(name = #class.NAME)\n";
		String insertCode = "\n\tstatic final String NAME = \"#class\";";
	
		try {
			StringBuffer newText = new StringBuffer();	// new class after the conversion
			String className = null;
			boolean isMessage = false;
			boolean isPublicClass = false;
			boolean msgManagerInserted = false;
			boolean importInserted = false;
			
			// file iterator
			FileReader reader = new FileReader(inputFile.getCanonicalFile());
			// to ease the iteration through the file
			BufferedReader bufferedReader = new BufferedReader(reader);
			try {
		    String line;

		    // iterate through all the lines
		    while ((line = bufferedReader.readLine()) != null) { 
		    	
		    	// insert the MessageMetadata import after the package line
		    	if (!importInserted)
			        if(line.contains("package")){
			        	// Only the first line containing the text "package" gets the import
			        	// appended.
			        	line += insertCodeImport;
			        	importInserted = true;
			        }
		      
		    	// is it a class?
		        if(line.contains("public ") && line.contains("class")){
		        	// Once set, this flag stays true for the rest of the file.
		        	isPublicClass = true;
		        }
		        
		        // now check if a public class is a message
		        if(isPublicClass && !isMessage){
		        	// read the name of the class
		        	if(line.contains("class ")){
		        		// Splitting on single spaces; the word after the last "class" token
		        		// becomes the class name.
		        		String[] words = line.split(" ");
		        		for(int i = 0; i < words.length; i++){
		        			if(words[i].equals("class"))
		        				className = words[i+1];
		        		}
		        	}
		        	
			        // is it a message?
			        if(line.contains("implements") && line.contains("Serializable")){
			        	// The annotation goes on its own line just before the line that mentions
			        	// both implements and Serializable.
			        	line = insertBeforeClass.replace("#class", className) + line;
			        	isMessage = true;
	        		}
		       }
		        
		       // if it is a message, add the NAME constant after the opening brace
		        if (isMessage && !msgManagerInserted ) {
		        	if(  line.contains("{") ){
		        		int position = line.indexOf('{');
		        		position += 1;
		        		// The constant drops the "_message" suffix, so "foo_message" gets NAME
		        		// "foo", while the annotation still refers to foo_message.NAME.
		        		String insertText = insertCode.replace("#class", 
		        				className.replace("_message", ""));
		        		// The constant is appended after the whole first line containing "{", once
		        		// per file.
		        		line = line + insertText;
		        		msgManagerInserted = true;
		        	}
		        }
		        
		        
		        newText.append( line + "\n");
		      }
			    
			    
			} finally {
			   reader.close();
			}
			    
			   // if it is a message, create a new file
			   if(isMessage){
				   FileWriter writer = new FileWriter(outputFile);
				   writer.write(new String( newText ));
				   writer.close();
			  }

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
