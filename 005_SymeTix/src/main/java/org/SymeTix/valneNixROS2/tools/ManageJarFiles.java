/*
 * Loads module classes through the guiModules resource found by the context class loader. A jar
 * resource goes through JarUtilities and ModuleLoader on its entries; otherwise the
 * ValneNix/GuiModules directory under the class root is searched recursively. In both branches,
 * classes that ModuleLoader.importModule returns as null are dropped. main prints each class name,
 * and getClassNamesInPackage separately lists the classes of a package on the classpath through
 * the compiler's standard file manager.
 */
package org.SymeTix.valneNixROS2.tools;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.StandardLocation;
import javax.tools.ToolProvider;

import org.SymeTix.valneNix.guiGraphics.ExtensionFilter;
import org.SymeTix.valneNix.guiGraphics.JarUtilities;
import org.SymeTix.valneNix.guiGraphics.ModuleLoader;
import org.SymeTix.valneNix.guiPetriNet.ExtFileManager;

/**
 * Collects module classes, either from jar entries or from a ValneNix/GuiModules directory.
 */
public class ManageJarFiles 
{

	public static void main(String[] args) 
	{
		ManageJarFiles manager=new ManageJarFiles();
		// Raw Vector whose elements are Class objects, which is why each one is cast before
		// getName.
		Vector clases=manager.getModuleTree();
		for(Integer i=0;i < clases.size();i++)
		{
			System.out.println(((Class) clases.get(i)).getName());
		}
	}

    public static ArrayList<String> getClassNamesInPackage(String pack) throws Exception 
    {

        ArrayList<String> classList = new ArrayList<String>();

        // Needs a JDK at run time: ToolProvider.getSystemJavaCompiler returns null when no
        // compiler is available, and then this line throws.
        StandardJavaFileManager fileManager = ToolProvider.getSystemJavaCompiler().getStandardFileManager(null, null, null);

        // recurse is true, so classes in subpackages are listed too, and only CLASS file objects
        // are returned.
        Iterable<JavaFileObject> iterable = fileManager.list(StandardLocation.CLASS_PATH, pack, Collections.singleton(JavaFileObject.Kind.CLASS), true);

        Iterator<JavaFileObject> iterator = iterable.iterator();
        System.out.print("Classes: ");
        while (iterator.hasNext()) 
        {
            JavaFileObject nextElement = iterator.next();
            // The file manager infers the binary name, e.g. "org.a.B", for jar and directory entries alike.
            String classNameFull = fileManager.inferBinaryName(StandardLocation.CLASS_PATH, nextElement);

            // Turns any ".class" suffix or slash separators left in the name into a plain dotted
            // class name.
            String className = classNameFull.replace(".class","").replace('/','.');
            

            classList.add(className);
        }
        // Closed only after the iterator has been used up, since the listed objects come from this
        // manager.
        fileManager.close();
        System.out.println(" END ");
        return classList;
    }
	
	public Vector getModuleTree()
	{
		Vector names=new Vector();
		Vector classes=new Vector();
		// The path uses slashes as a resource name; a null result sends the code to the directory
		// branch.
		URL modulesDirURL=Thread.currentThread().getContextClassLoader()
				.getResource("org/SymeTix/valneNix/guiModules");
		System.out.println(" URL = "+modulesDirURL);
		 if(modulesDirURL !=null && JarUtilities.isJarFile(modulesDirURL))
		 {
			 // if URL is a jar file retrieve jar entries
			 System.out.println(" Is a jar");
			 try
			 {
				 JarFile jarFile=new JarFile(JarUtilities.getJarName(modulesDirURL));
				 System.out.println(" Jar file "+jarFile.getName());
				 // Entries are picked by JarUtilities using the string "Modules", and only those
				 // ending in ".class", in any case, are imported below.
				 ArrayList<JarEntry> modules=JarUtilities.getJarEntries(jarFile,"Modules");
				 System.out.println(" Number of modules: "+modules.size());
				 for(int i=0;i<modules.size();i++)
				 {
					if(modules.get(i).getName().toLowerCase().endsWith(".class"))
					{	 
						Class<?> aModuleClass = ModuleLoader.importModule(modules.get(i)); 
						if( aModuleClass != null ) 
							classes.add(aModuleClass);
					}
				 }
				 jarFile.close();
			 }
			 catch(IOException ex)
			 {
				 ex.printStackTrace();
			 }
			 
		 }
		 else
		 {
			 // Retrieve files from directory
			 System.out.println(" Is a directory");
			 // This branch also runs when the resource was not found at all.
			 File dir=getModuleDir();
			 names=getModuleClasses(dir);
			 // Despite its name, names holds Class objects returned by getModuleClasses.
			 classes.addAll(names);
		 }
		 return classes;
	}
	 
	 public File getModuleDir()
	 {
		 // Resolves to <class root>/ValneNix/GuiModules. A missing directory is only reported, and
		 // getModuleClasses then returns an empty Vector for it.
		 File modLocation = new File( ExtFileManager.getClassRoot(getClass()), 
                 System.getProperty("file.separator")+"ValneNix"
                 +System.getProperty("file.separator")+"GuiModules" ); 
		 if(!modLocation.exists())
			 System.out.println("Unable to find Module directory: "+modLocation.getPath());
		 return modLocation;
	 }
	
	 public Vector getModuleClasses(File rootDir)
	 {

		    final ExtensionFilter class_files = new ExtensionFilter( ".class", "Java Class File" );
		    Vector classes=new Vector();
	        File[] children = rootDir.listFiles();
	        // A missing or unreadable directory (listFiles returns null) and an empty one both
	        // give an empty result.
	        if( children == null || children.length == 0 ) return classes;
	        for( int i=0; i<children.length; i++ ) 
	        {
	            if( children[i].isDirectory() )
	            {
	            	// Depth first: classes from subdirectories are merged into one flat Vector in
	            	// listing order.
	            	classes.addAll(getModuleClasses(children[i]));
	            }
	            else if( class_files.accept( children[i] ) ) 
	            {
	               // Only files accepted by the ".class" extension filter reach the loader.
	               Class<?> aModuleClass = ModuleLoader.importModule( children[i] ); 
	               if( aModuleClass != null ) 
	            	   classes.addElement(aModuleClass);
	            }
	        }
	        return classes;
	 }
}
