/*
 * Runs a manual check of project loading: readArgs takes the directory that follows -p, or prints
 * usage and exits on -h or a missing value; main then builds a Project from it, reports whether
 * init succeeds and opens a NewPackageDialog.
 */
package org.SymeTix.valneNix.guiProjects;

public class TestProjects{

	static String projectDir;
	static Project testProject;
	
	static void printArgsOptions(){
		System.out.println("Warning1 you should use: \n Java ValneNix.GuiProjects.TestProject [-p projectDir] [-f loggerFile]\n"+
				"Where:\t loggerLevel-> 0 means no logger\n"+
				"\t loggerLevel-> 1 log only petri Net status msgs (default value)\n");
	}//printArgs
	
	static void readArgs(String[] args){
		for (int i=0; i<args.length; i++){
		      if (args[i].compareTo("-p")==0) {
		        // Steps past the flag so the next element is read as its value; unrecognised
		        // arguments are skipped without effect.
		        i=i+1;
		        if (i<args.length && args[i]!=null){
		        	projectDir=args[i];
		        	System.out.println("file map name: "+projectDir);
		        }
		        else{
		        	printArgsOptions();
		        	System.exit(0);
		        }//else
		      }//if -p
		      else if (args[i].compareTo("-h")==0) {
		        printArgsOptions();
		        System.exit(0);
		      }//if -h
		}//for
	}//readArgs
	
	public static void main(String[] args){
		readArgs(args);
		testProject=new Project(projectDir);
		if(testProject.init()==true) System.out.println("DONE.");
		else System.out.println("Wrong project.");
		NewPackageDialog npd = new NewPackageDialog();
		npd.setVisible(true);
	}//Main
}//Class
