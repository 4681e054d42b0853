/*
 * Finds and prepares a workspace directory and reads resources from the classpath. At class load,
 * DGP_PATH is taken from the environment and given a trailing separator. The path getters append
 * one subdirectory name to it. initDGPWorkspace resolves the root, stores it, and creates its
 * subdirectories. The reader methods return null, printing a message where they catch an error,
 * instead of throwing.
 */
package org.SymeTix.valneNix.global;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Properties;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.xml.transform.stream.StreamSource;

public class ManageResources {
	public static String DGP_PATH = null;
	
	static {
		// getenv gives null when the variable is unset. The trailing separator lets the getters
		// join names directly, so "/w" becomes "/w/" and getDGPCachePath gives "/w/cache/".
		DGP_PATH = System.getenv("DGP_PATH");
		if (DGP_PATH != null && !DGP_PATH.endsWith(System.getProperty("file.separator")))
			DGP_PATH = DGP_PATH + System.getProperty("file.separator");
		System.out.println("DGP_PATH = " + DGP_PATH );
	}
	
	/**
	 * Loads one icon, one text file and one stream from the classpath and prints what it got, as a
	 * manual check.
	 */
	public static void main(String aArgs[]) {
		Icon oImageIcon = ManageResources.getResourceIcon("Images/about.png");
		if ( oImageIcon != null ) {
			System.out.println("Image loaded: " + oImageIcon.getIconHeight());
		}

		String sContents;
		sContents = ManageResources.getResourceFileContent("xslt/GenerateObjectList.xsl");
		System.out.println("File content = " + sContents);	

		StreamSource xsltSource = new StreamSource(ManageResources.getResourceImputStream("xslt/GeneratePNML.xsl"));
		System.out.println("stream source = " + xsltSource.getSystemId());
	}

	public static String getDgpPath() {
		return(DGP_PATH);
	}

	public static String getDGPClassPath() {
		return(DGP_PATH+"class"+System.getProperty("file.separator"));
	}
	
	public static String getDGPPNPath() {
		return(DGP_PATH+"PetriNets"+System.getProperty("file.separator"));
	}

	public static String getDGPCachePath() {
		return(DGP_PATH+"cache"+System.getProperty("file.separator"));
	}
	
	/**
	//
	// When the user enters in the application the first call will be to init all the required directories.
	// It is very important to check here the existence of all the directories
	//
	//	@return int 	1 if the init process has been done well
	//					0 the init process has been done before, needed to avoid init all the time
	//					-1 if there is a problem
	**/
	public static int initDGPWorkspace(String cfgPath) {	
		// The static block has already copied the environment variable, so when that variable is
		// set this returns 0 and cfgPath is never read.
		if ( DGP_PATH != null ) {
			return(0);
		}
		String fullPath = cfgPath;
		// Sources are tried in order: the argument, the environment variable, then the "DGP_PATH"
		// key of the config resource. Only the config value is joined to the user's home
		// directory, so "dgp" becomes "<home>/dgp".
		if(fullPath == null) {
			fullPath = System.getenv(new String("DGP_PATH"));
			if (fullPath == null) {
				fullPath = ManageResources.readParam(new String("DGP_PATH"));
				if (fullPath != null) {
					String path = System.getProperty("user.home");
					fullPath = path + System.getProperty("file.separator") + fullPath;
				}
			}
		}

		if (fullPath != null) {
			if ( !fullPath.endsWith(System.getProperty("file.separator")) ) {
				fullPath = fullPath + System.getProperty("file.separator");
			}
	
			File fileDir = new File(fullPath);
			if (!fileDir.exists()) {
				// Only a missing root prompts the user. Any answer other than OK returns -1 and
				// leaves DGP_PATH unset.
				int iResult = JOptionPane.showConfirmDialog( null,"Whant to create the "+fullPath+" Workspace directory");
				if (iResult != JOptionPane.OK_OPTION) {
					System.out.println("ERROR: initDGPWorkspace DGP workspace directory not created");
					return(-1);
				}
				fileDir.mkdirs();
				DGP_PATH = fullPath;
			}
			DGP_PATH = fullPath;

			// Test the PN dir
			String classPath = new String( fullPath +"class"+System.getProperty("file.separator")+"PetriNets"+System.getProperty("file.separator"));			
			// mkdirs creates both class and class/PetriNets in one call.
			fileDir = new File(classPath);
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}

			// Test the <DGP_PATH>/cache dir
			String cachePath = new String( fullPath +"cache"+System.getProperty("file.separator"));
			fileDir = new File(cachePath);
			if (!fileDir.exists()) {
				fileDir.mkdir();
			}

			return(1);
		}
			// Reached only when none of the three sources gave a path.
			System.out.println("ERROR: initDGPWorkspace DGP workspace directory not set");
			System.out.println("\t use one of these options:");
			System.out.println("\t \t 1.- set it as a running parameter ");
			System.out.println("\t \t 2.- define environment variable DGP_PATH ");
			System.out.println("\t \t 3.- define it in the project resources file config ");
		return(-1);
	}
	
	//
	// Used to get a configuration param (example DGP_PATH) defined
	// in the resource folder in a file called config 
	//
	public static String readParam(String parameter) {
		Debug.print("Reading param "+parameter);
		
		try {
			// Looks up "config" at the classpath root through the system class loader. A missing
			// resource gives a null stream, which Properties.load rejects with an exception. That
			// is caught, printed, and null is returned; a missing key also gives null.
			try (InputStream input = ClassLoader.getSystemResourceAsStream("config")) {
				Properties prop = new Properties();
				prop.load(input);
				return(prop.getProperty(parameter));
			}
		} catch (Exception ex) {
			System.out.println(" ManageResources: cold not read " + parameter);
			ex.printStackTrace();
			return(null);
		}
	}
	
	//
	// Reads a resource file and returns its content, or null if it cannot be read.
	//
	public static String getResourceFileContent(String filePath) {
			Debug.print("Reading resource file " + filePath);
			StringBuilder sb = new StringBuilder();
			String line;
	
			try {
				// A missing resource makes the reader construction throw, which is caught and
				// yields null. Every line, the last one included, ends with the platform line
				// separator.
				try (InputStream input = ClassLoader.getSystemResourceAsStream(filePath);
						BufferedReader br = new BufferedReader(new InputStreamReader(input))) {
					while ((line = br.readLine()) != null) {
						sb.append(line + System.lineSeparator());
					}
					return sb.toString();
				}
			} catch (Exception ex) {
				System.out.println(" ManageResources: cold not read " + filePath);
			}
		return(null);		
	}

	public static InputStream getResourceImputStream(String filePath) {
		Debug.print("Reading resource ImputStream file " + filePath);
		InputStream input = null;

		try {
			// getSystemResourceAsStream returns null for a missing resource rather than throwing,
			// so callers must check for null and close the stream themselves.
			input = ClassLoader.getSystemResourceAsStream(filePath);
		} catch (Exception ex) {
			System.out.println(" ManageResources: cold not read " + filePath);
		}
		return(input);
	}

	public static Icon getResourceIcon(String filePath) {
		Debug.print("Reading image file " + filePath);
		Icon oImageIcon = null;
		// Uses this class's own loader, whereas the text readers use the system loader; with no
		// URL the result is null.
		URL oImageURL = ManageResources.class.getClassLoader().getResource(filePath);
		if (oImageURL != null) {
			oImageIcon = new ImageIcon(oImageURL);
		}
		return(oImageIcon);
	}

	public static ImageIcon getResourceImageIcon(String filePath) {
		Debug.print("Reading image file " + filePath);
		ImageIcon oImageIcon = null;
		URL oImageURL = ManageResources.class.getClassLoader().getResource(filePath);
		if (oImageURL != null) {
			oImageIcon = new ImageIcon(oImageURL);
		}
		return(oImageIcon);
	}
}
