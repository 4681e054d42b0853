package org.SymeTix.valneNix.guiProjects;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.SymeTix.valneNix.global.ManageResources;
import org.SymeTix.valneNix.guiGraphics.CrearGui;
import org.SymeTix.valneNix.guiJavaEditor.ProcessFile;
import org.SymeTix.valneNix.guiPetriNet.ConstantsGui;

/**
 * Keeps one JTree of projects and answers its mouse events with context menus for projects,
 * packages and Petri nets.
 */
public class ProjectsManager implements ConstantsGui {
	Component parent = CrearGui.getGuiFrame();

	private JTree projectsTree;

	/**
	 * This tree is replaced by a freshly built one on the first getProjectsTree call.
	 */
	public ProjectsManager(){
		DefaultMutableTreeNode projectsRoot = new DefaultMutableTreeNode("Projects");
		DefaultMutableTreeNode subnodo0 = new DefaultMutableTreeNode("test1");
		projectsRoot.add(subnodo0);
		projectsTree = new JTree(projectsRoot);
		projectsTree.addMouseListener(new ProjectsHandler());

	}
	//	sets proyect visible in the projectstree
	public void setFocus(JTree tree, DefaultMutableTreeNode node){
		// This local shadows the parent field.
		DefaultMutableTreeNode parent = null;
		int nodeLevel = node.getLevel();
		int indx = 0;
		for(int i = 1; i <= nodeLevel; i++){
			parent = (DefaultMutableTreeNode)node.getParent();
			indx = indx + parent.getIndex(node) +1;
			node = parent;	
		}
		tree.setSelectionRow(indx); 

		tree.requestDefaultFocus();
	}
	//Here we update the package atributes under the nodes 
	// adds subpackages to the tree  
	public void updatePackage(DefaultMutableTreeNode node, PetriNetPackage pkg){
		// Subpackages are added before the nets, so within a package node the packages come first.
		// A package with neither adds nothing.
		for(int i = 0; i < pkg.packages.size(); i++){
			DefaultMutableTreeNode subpkgNode = new DefaultMutableTreeNode(pkg.packages.get(i));
			updatePackage(subpkgNode, pkg.packages.get(i));
			node.add(subpkgNode);		
		}
		//here we add petri nets in this package to the tree
		for(int i = 0; i < pkg.petriNets.size(); i++){
			DefaultMutableTreeNode pnNode = new DefaultMutableTreeNode(pkg.petriNets.get(i));
			node.add(pnNode);
		}
	}//update package      

	/**
	 * compilePackage(PetriNetPackage pkg)
	 * Sends all the petrinets in this package and its sub packages to be compiled using 
	 * class ProcessFile 
	 * @param pkg
	 */
	public static int compilePackage(PetriNetPackage pkg, 
			String projectPath, 
			CompileProgressDialog compileProgress, 
			int totalNets, 
			int compiledNets){
		// Subpackages are compiled before this package's own nets. The count is threaded through
		// each call so the progress stays a project-wide running total.
		for(int i = 0; i < pkg.packages.size(); i++){
			// the recursive call returns the running total, not just its own count
			compiledNets = compilePackage((PetriNetPackage)pkg.packages.get(i), 
					projectPath , compileProgress, totalNets, compiledNets);
		}//subpackages compiled

		//Set equal to the new package
		compileProgress.jLabelPackage.setText(pkg.toString());
		// Each label and bar update is painted immediately, because the compile loop runs on the
		// calling thread and a normal repaint would wait until it returns. Only the 262x33 region
		// from the top-left corner is repainted.
		compileProgress.jLabelPackage.paintImmediately(0, 0, 262, 33);

		for(int i = 0; i < pkg.petriNets.size(); i++){
			//Set the Petri Net which is compling
			compileProgress.jLabelPetriNet.setText((String)pkg.petriNets.get(i));
			compileProgress.jLabelPetriNet.paintImmediately(0, 0, 262, 33);		

			System.out.println((String)pkg.petriNets.get(i));
			ProcessFile.compilePetriNet(CrearGui.classPath+ System.getProperty("file.separator"), 
					pkg.pathAndName+ System.getProperty("file.separator")+
					(String)pkg.petriNets.get(i),
					projectPath);
			compiledNets++;
			// Integer percentage, e.g. 1 of 3 nets gives 33. The bar reaches 100 only if totalNets
			// equals the count of nets actually visited. When totalNets is 0 there are no nets, so
			// this division is never reached.
			System.out.println(" Progress: "+((compiledNets*100)/totalNets));
			System.out.println(" all: "+totalNets+" compiled "+compiledNets );
			compileProgress.jProgressBar1.setValue(((compiledNets*100)/totalNets));
			compileProgress.jProgressBar1.paintImmediately(0, 0, 262, 25);		

		}//compilePetriNet
		// Returns the running total including earlier packages, not only this package's count.
		return compiledNets;
	}//compilePackage

	//Calculates the Amount of PetriNets to compile in a section of the tree.
	public static int getPetriNetsInPackage(PetriNetPackage pkg){
		int i;
		int petriNetsNumber=0;
		//count nets in subpackages
		for(i=0; i<pkg.packages.size(); i++){
			petriNetsNumber=petriNetsNumber+getPetriNetsInPackage((PetriNetPackage)pkg.packages.get(i));
		}
		//get number in this pathage
		petriNetsNumber=petriNetsNumber+pkg.petriNets.size();
		return petriNetsNumber;
	}//getPetriNetsInPackage

	//Builds the package and its subpackages, showing the progress in a dialog
	public static void compilePackageProgression(PetriNetPackage pkg, String projectPath){
		// The total is counted before compiling so the percentage has a fixed denominator. The
		// count of compiled nets starts at 0.
		int netNumber=0;
		CompileProgressDialog compileProgress=new CompileProgressDialog();
		compileProgress.jLabelClassPath.setText(CrearGui.classPath);
		netNumber=getPetriNetsInPackage(pkg);
		//Set equal to the new package
		compileProgress.jLabelPackage.setText(pkg.toString());
		compileProgress.setVisible(true);
		try{
			compilePackage(pkg, projectPath, compileProgress, netNumber, 0);
		}finally{
			compileProgress.setVisible(false);
			compileProgress.dispose();
		}
	}//compilePackageProgression

	/**
	 * Rebuilds a whole new JTree, so the mouse listener has to be attached again each time.
	 */
	public void updateProjectsTree(){
		//Create the root of the tree
		DefaultMutableTreeNode nodoRaiz = new DefaultMutableTreeNode(new String("Projects"));
		DefaultMutableTreeNode nodo;
		DefaultMutableTreeNode focusNode = null;        
		//Now fill each project in the tree	
		Project prj;
		Vector<Project> projects = CrearGui.projects;
		// Each project node holds its root package, and updatePackage hangs that package's subtree
		// under it.
		for(int i=0; i<projects.size(); i++){
			//Create new sub root on the tree 
			prj = (Project)(projects.get(i));	
			//Add the root package for all the other packages to 
			nodo = new DefaultMutableTreeNode(prj.root);
			updatePackage(nodo, prj.root);
			nodoRaiz.add(nodo); 
			//Identifica si el proyecto actualizado es el proyecto en edicion
			//y pon el focus sobre el
			if((CrearGui.getActiveProject()!=null)&&
					(CrearGui.getActiveProject().name.compareTo(prj.name)==0)){
				// Projects are matched by name. If several share the active name, the last one
				// gets the focus.
				focusNode = nodo;
			}	    
		}//for
		projectsTree = new JTree(nodoRaiz);
		//Como se creo un nuevo tree, el proyecto activo debe esta visible
		if(focusNode != null){
			setFocus(projectsTree, focusNode);
		}
		projectsTree.addMouseListener(new ProjectsHandler());
	}//updateProjectsTree

	/**
	 * Every call rebuilds the tree, so callers get a new JTree instance each time.
	 */
	public JTree getProjectsTree(){
		//Primero actualizamos el tree
		updateProjectsTree();
		return projectsTree;
	}//getProjectsTree

	/**
	 * Linear scan by exact name. Returns null when nothing matches; with duplicate names the last
	 * match wins.
	 */
	public static Project getProject(String projectName){
		Project project = null;
		Vector<Project> projects = CrearGui.projects;
		for(int i=0; i<projects.size(); i++){
			if(((Project)(projects.get(i))).name.compareTo(projectName)==0){
				project = ((Project)(projects.get(i)));
			}
		}
		return project;
	}//getProject

	public class ProjectsHandler extends MouseAdapter{
		private void showPopupMenu(MouseEvent e){
		}
		/**
		 * The popup is driven by BUTTON3 directly; isPopupTrigger only reaches the empty
		 * showPopupMenu.
		 */
		public void mouseReleased(MouseEvent e){
			TreePath selPath = projectsTree.getPathForLocation(e.getX(), e.getY());
			Object obj;
			if(e.getButton() == MouseEvent.BUTTON1){
				if(selPath != null){
					obj = ((DefaultMutableTreeNode)(selPath.getLastPathComponent())).getUserObject();
					if(obj instanceof Project){
						CrearGui.setActiveProject((Project)obj);
					} 
					else if((obj instanceof String)&&(((String)obj).compareTo("Projects"))!=0){	
					}	
				}//selPath! = null
			}//if button 1
			else if(e.getButton() == MouseEvent.BUTTON3){
				JPopupMenu popup = new JPopupMenu();
				JMenuItem menuItem;
				Object rootPckgObj;
				PetriNetPackage rootPackage;
				Project rootProject = null;
				if(selPath!=null){
					// Nets are stored as plain Strings, like the "Projects" root. A net named
					// "Projects" is therefore handled as the root.
					obj = ((DefaultMutableTreeNode)(selPath.getLastPathComponent())).getUserObject();
					if(selPath.getPathCount()>1){
						// Path component 0 is the "Projects" root, so component 1 is the project's
						// root package. Its toString must equal the project name, or rootProject
						// stays null.
						rootPckgObj = ((DefaultMutableTreeNode)(selPath.getPathComponent(1))).getUserObject();
						if(rootPckgObj instanceof PetriNetPackage){
							rootPackage = (PetriNetPackage)rootPckgObj;
							rootProject = getProject(rootPackage.toString());
						}
					}
					//obj es un paquete
					if(obj instanceof PetriNetPackage){
						// The edit, remove, compile and new-net actions dereference rootProject,
						// so it must be non-null when they fire.
						PetriNetPackage pnpkg = (PetriNetPackage)obj;
						menuItem = new JMenuItem(new NewPackageAction((PetriNetPackage)obj));
						menuItem.setIcon(ManageResources.getResourceImageIcon("Images/Orden.png"));
						menuItem.setText("New Package");
						popup.add(menuItem);
						menuItem = new JMenuItem(new NewPetriNetAction((PetriNetPackage)obj, rootProject));
						menuItem.setIcon(ManageResources.getResourceImageIcon("Images/Orden.png"));
						menuItem.setText("New Petri Net");
						popup.add(menuItem);
						//Verify if the Package is the root of a Project
						if((pnpkg.pathAndName).endsWith("PetriNets")){
							// A package whose path ends in "PetriNets" and whose name matches an
							// open project counts as a project root. It offers Close and Build
							// instead of Remove.
							Project project = getProject(pnpkg.toString());
							if(project !=null){
								menuItem = new JMenuItem(new CloseProjectAction(project));
								menuItem.setIcon(ManageResources.getResourceImageIcon("Images/Orden.png"));
								menuItem.setText("Close Project");
								popup.add(menuItem);
								//Compilar proyecto completo	    		
								menuItem = new JMenuItem(new CompilePackageAction(pnpkg, rootProject));
								menuItem.setIcon(ManageResources.getResourceImageIcon("Images/Orden.png"));
								menuItem.setText("Build Project");//Compile
								popup.add(menuItem);
							}//if root
						}//if ends with PetriNets
						else{//subpackage of a project
							menuItem = new JMenuItem(new CompilePackageAction(pnpkg, rootProject));
							menuItem.setIcon(ManageResources.getResourceImageIcon("Images/Orden.png"));
							menuItem.setText("Build Package");//Compile
							popup.add(menuItem);
							// The parent of a subpackage node is always a package node (see
							// updatePackage), so this cast holds.
							menuItem = new JMenuItem(new RemovePackageAction((PetriNetPackage)obj, 
									(PetriNetPackage)((DefaultMutableTreeNode)(selPath.getParentPath().getLastPathComponent())).getUserObject(), 
									rootProject));
							menuItem.setIcon(ManageResources.getResourceImageIcon("Images/Orden.png"));
							menuItem.setText("Remove Package");
							popup.add(menuItem);	 
						}
					}
					//obj es una Red de Petri
					else if(obj instanceof String){
						//Tiene que ser diferente de Projects
						if(((String)obj).compareTo("Projects")!=0){ 
							//Editar la PetriNet
							menuItem = new JMenuItem(new EditPNAction((String)obj, 
									(PetriNetPackage)((DefaultMutableTreeNode)(selPath.getParentPath().getLastPathComponent())).getUserObject(),
									rootProject));
							menuItem.setIcon(ManageResources.getResourceImageIcon("Images/Orden.png"));
							menuItem.setText("Edit Petri Net");	    	
							popup.add(menuItem);
							//Eliminar la PetriNet
							menuItem = new JMenuItem(new RemovePNAction((String)obj, 
									(PetriNetPackage)((DefaultMutableTreeNode)(selPath.getParentPath().getLastPathComponent())).getUserObject(),
									rootProject));
							menuItem.setIcon(ManageResources.getResourceImageIcon("Images/Orden.png"));
							menuItem.setText("Remove Petri Net");	    	
							popup.add(menuItem);
						}//obj!=Projects (Petri Net)
						else{ //obj es Projects
							menuItem = new JMenuItem(new NewProjectAction());
							menuItem.setIcon(ManageResources.getResourceImageIcon("Images/Orden.png"));
							menuItem.setText("New Project");
							popup.add(menuItem);
							menuItem = new JMenuItem(new OpenProjectAction());
							menuItem.setIcon(ManageResources.getResourceImageIcon("Images/Orden.png"));
							menuItem.setText("Open Project");
							popup.add(menuItem);	  
						}
					}
				}//selpath != null
				else{ //selPath==null
					menuItem = new JMenuItem(new NewProjectAction());
					menuItem.setIcon(ManageResources.getResourceImageIcon("Images/Orden.png"));
					menuItem.setText("New Project");
					popup.add(menuItem);
					menuItem = new JMenuItem(new OpenProjectAction());
					menuItem.setIcon(ManageResources.getResourceImageIcon("Images/Orden.png"));
					menuItem.setText("Open Project");
					popup.add(menuItem);
				}//selPath==null  
				popup.pack();
				// Coordinates come from the tree event but the popup is placed relative to
				// projectsPanel.
				popup.show(CrearGui.projectsPanel, e.getX(), e.getY());	     			
			}//if button 3
			if(e.isPopupTrigger())
				showPopupMenu(e);	
		}//Mouse Released
		public void mousePressed(MouseEvent e){
			showPopupMenu(e);
		}         

		/**
		 * A double-click on a net opens it in a new tab unless a tab for that .xml path is already
		 * open.
		 */
		public void mouseClicked(MouseEvent e){
			if(e.isPopupTrigger())
				showPopupMenu(e);	
			TreePath selPath;
			Object obj;
			if( e.getClickCount() == 2){
				selPath = projectsTree.getPathForLocation(e.getX(), e.getY()); 
				if(selPath!=null){
					obj = ((DefaultMutableTreeNode)(selPath.getLastPathComponent())).getUserObject();
					PetriNetPackage rootPackage;
					Object rootPckgObj;
					Project rootProject = null;
					if(selPath.getPathCount()>1){
						rootPckgObj = ((DefaultMutableTreeNode)(selPath.getPathComponent(1))).getUserObject();
						if(rootPckgObj instanceof PetriNetPackage){
							rootPackage = (PetriNetPackage)rootPckgObj;
							rootProject = getProject(rootPackage.toString());
						}
					}
					//Obj es una PetriNet, vamos a abrirla
					if((obj instanceof String)&&((String)obj).compareTo("Projects")!=0){
						PetriNetPackage pnPackage = (PetriNetPackage)
						((DefaultMutableTreeNode)(selPath.getParentPath().getLastPathComponent())).getUserObject();
						//Checar con el Nombre y el Path, si no esta abierto - se abre la pestaña
						if(!CrearGui.isPetriNetOpen(pnPackage.pathAndName+System.getProperty("file.separator")+obj+".xml")){
							// rootProject is dereferenced here, so a net outside any matched
							// project cannot be opened.
							System.out.println("MMMMMMM pathAndName2= "+pnPackage.pathAndName+" root= "+rootProject.path);
							//Creamos la pestaña
							CrearGui.getGuiFrame().createNewTab(pnPackage.pathAndName+System.getProperty("file.separator")+obj+".xml",
									rootProject.path+rootProject.name);
						}
					}//if obj instanceof STring

				}//if path != null
			}//if doubleclick  
		}//mouse clicked 
	}//Inner Class projectsHandler

	//EditPNAction: Edits the PetriNet Selected
	class EditPNAction extends AbstractAction{
		String pnName;
		PetriNetPackage pnPackage;
		Project rootProject;

		public EditPNAction(String name,PetriNetPackage pkg, Project prjRoot){
			pnName = name;
			pnPackage = pkg;
			rootProject = prjRoot;
		}

		public void actionPerformed(ActionEvent e){
			if(!CrearGui.isPetriNetOpen(pnPackage.pathAndName+System.getProperty("file.separator")+pnName+".xml")){
				System.out.println("MMMMMMM pathAndName= "+pnPackage.pathAndName+" root= "+rootProject.path);
				CrearGui.getGuiFrame().createNewTab(pnPackage.pathAndName+System.getProperty("file.separator")+pnName+".xml",
						rootProject.path+rootProject.name);
			}
		}//actionPerformed
	}//EditPNAction

	//RemovePNAction: Removes the Petri Net selected
	class RemovePNAction extends AbstractAction{
		String pnName;
		PetriNetPackage pnPackage;
		Project rootProject;

		public RemovePNAction(String name,PetriNetPackage pkg, Project prjRoot){
			pnName = name;
			pnPackage = pkg;
			rootProject = prjRoot;
		}
		/**
		 * Deletes children first, because File.delete only removes empty directories. Results of
		 * the child deletes are ignored; only the top directory's result is returned. An existing
		 * path must be a directory, since listFiles gives null otherwise.
		 */
		public boolean deleteDirectory(File path) {
			if( path.exists() ) {
				File[] files = path.listFiles();
				for(int i=0; i<files.length; i++) {
					if(files[i].isDirectory()) {
						deleteDirectory(files[i]);
					}
					else {
						files[i].delete();
					}
				}
			}
			return( path.delete() );
		}
		/**
		 * Order: close the tab, delete the net's directory and .xml, drop it from the package
		 * model, repaint, then remove the compiled output.
		 */
		public void actionPerformed(ActionEvent e){
			//Remove PetriNet  
			// pnName  
			// pnPackage
			//Close its tab if it is open
			CrearGui.getGuiFrame().closeTab(pnName+".xml", false);
			//Remove petriNet Directory
			File directory = new File(pnPackage.pathAndName+System.getProperty("file.separator")+pnName);
			System.out.println("Removing directory: "+directory.getAbsolutePath());

			if (!directory.exists()) {
				System.out.println("Directory does not exist.");
			}
			else{
				deleteDirectory(directory);
			}//else

			//Removing petriNet File 
			File xmlFile = new File(pnPackage.pathAndName+System.getProperty("file.separator")+pnName +".xml");
			if (!xmlFile.exists()) {
				System.out.println("Directory does not exist.");
			}
			else{
				xmlFile.delete();
			}
			//Removing petriName from Package description
			pnPackage.removePetriNet(pnName);
			//Repaint the projects tree
			CrearGui.getGuiFrame().paintProjectsTree();
			String projectPathAndName = rootProject.path + rootProject.name;
			String classFilePathAndName;
			// Maps the source package path to the class path by replacing the project path with
			// classPath. Example: project "/w/p/", package "/w/p/PetriNets/a", classPath "/c"
			// gives "/c/PetriNets/a", then "/c/PetriNets/a/net". String.replace changes every
			// occurrence, not just the prefix.
			if(projectPathAndName.endsWith(System.getProperty("file.separator"))){
				classFilePathAndName = pnPackage.pathAndName.
				replace(projectPathAndName, 
						CrearGui.classPath+ System.getProperty("file.separator"));
			}
			else{
				classFilePathAndName = pnPackage.pathAndName.
				replace(projectPathAndName, CrearGui.classPath);
			}//if ends with
			classFilePathAndName = classFilePathAndName+System.getProperty("file.separator")+pnName;
			System.out.println("Removing Class Files in "+classFilePathAndName);
			removeClassFiles(classFilePathAndName);
		}//actionPerformed

		/**
		 * Removes a directory and its sibling file of the same name plus ".xml". Null does
		 * nothing.
		 */
		public void removeClassFiles(String pathAndName){
			if(pathAndName!=null){
				//Remove Class Directory!
				File directory = new File(pathAndName);
				System.out.println("Removing directory: "+directory.getAbsolutePath());

				if (!directory.exists()) {
					System.out.println("Directory does not exist.");
				}
				else{
					deleteDirectory(directory);
				}//else

				//Removing class File 
				File xmlFile = new File(pathAndName+".xml");
				if (!xmlFile.exists()) {
					System.out.println("Directory does not exist.");
				}
				else{
					xmlFile.delete();
				}
			}//if pathAndName is not null	    	
		}//remove class files
	}//RemovePNAction

	class NewProjectAction extends AbstractAction{
		public NewProjectAction(){
		}
		public void actionPerformed(ActionEvent e){
			ProjectActions.newProject();		
		}//actionPerformed
	}//newProjectAction

	class NewPackageAction extends AbstractAction{
		PetriNetPackage parentPackage;
		public NewPackageAction(PetriNetPackage pck){
			parentPackage = pck;
		}
		public void actionPerformed(ActionEvent e){	
			String pathPackage = parentPackage.pathAndName;
			String packageName = JOptionPane.showInputDialog ( "Insert Package name", null);
			// Cancel gives null and creates nothing. An empty name still passes and gives a path
			// ending in the separator.
			if(packageName!=null){
				ProjectActions.newPackage(parentPackage, (pathPackage+
						System.getProperty("file.separator")+packageName));
			}//if
		}
	}//NewPackageAction     
	class RemovePackageAction extends AbstractAction{
		PetriNetPackage pnPackage;
		PetriNetPackage parentPackage;
		Project rootProject;
		public RemovePackageAction(PetriNetPackage pck, PetriNetPackage parent, Project prj){
			pnPackage = pck;
			rootProject = prj;
			parentPackage = parent;
		}
		public void actionPerformed(ActionEvent e){
			String classDirPathAndName;
			// File.delete fails on a non-empty directory, so only an empty package is removed.
			// Class files are deleted only after the source directory is gone.
			if(removeSourceDir(pnPackage.pathAndName +System.getProperty("file.separator"))){
				String projectPathAndName = rootProject.path + rootProject.name;
				if(projectPathAndName.endsWith(System.getProperty("file.separator"))){
					classDirPathAndName = pnPackage.pathAndName.
					replace(projectPathAndName, 
							CrearGui.classPath + System.getProperty("file.separator"));
				}
				else{
					classDirPathAndName = pnPackage.pathAndName.
					replace(projectPathAndName, CrearGui.classPath);
				}
				System.out.println("Removing Class Files in "+classDirPathAndName);
				removeClassDir(classDirPathAndName);
			}//fi
			else{
				JOptionPane.showMessageDialog(null,
				"Can not remove a non empty package");		
			}//else
		}//actionPerformed

		public boolean removeSourceDir(String pathAndName){
			if(pathAndName!=null){
				//Only an empty directory can be deleted
				File classFile = new File(pathAndName);
				if(classFile.isDirectory()){
					return classFile.delete();
				}
			}//if pathAndName is not null
			return false;	    	
		}//removeSourceDir
		public boolean deleteDirectory(File path) {
			if( path.exists() ) {
				File[] files = path.listFiles();
				for(int i=0; i<files.length; i++) {
					if(files[i].isDirectory()) {
						deleteDirectory(files[i]);
					}
					else {
						files[i].delete();
					}
				}
			}
			return( path.delete() );
		}//deleteDirectory

		public void removeClassDir(String pathAndName){
			//Remove Class Directory!
			File directory = new File(pathAndName);
			System.out.println("Removing directory: "+directory.getAbsolutePath());
			if (!directory.exists()) {
				System.out.println("Directory does not exist.");
			}
			else{
				deleteDirectory(directory);
			}//else
		}//remove class dir
	}//RemovePackageAction

	class CompilePackageAction extends AbstractAction{
		PetriNetPackage pnPackage;
		Project project;
		public CompilePackageAction(PetriNetPackage pck, Project prj){
			pnPackage = pck;
			project = prj;
		}//Constructor
		public void actionPerformed(ActionEvent e){
			// The project path plus name is the projectPath given to the compiler. project must be
			// non-null.
			compilePackageProgression(pnPackage, project.path + project.name);	    	
		}//actionPerformed 	
	}//compilePackageAction

	class NewPetriNetAction extends AbstractAction{
		PetriNetPackage parentPackage;
		Project rootProject;
		public NewPetriNetAction(PetriNetPackage pck, Project prj){
			parentPackage = pck;
			rootProject = prj;
		}
		public void actionPerformed(ActionEvent e){	
			//Create a NewPetriNet in the specified package
			String pathPackage = parentPackage.pathAndName;
			String petriNetName = JOptionPane.showInputDialog ( "Insert Petri Net name", null);
			String name = petriNetName;
			if (petriNetName!=null){
				// The model keeps the name without ".xml"; the file on disk has it. An existing
				// file is never overwritten.
				petriNetName = petriNetName+".xml";
				File file = new File(pathPackage+System.getProperty("file.separator")+petriNetName);
				if (file.exists()){
					JOptionPane.showMessageDialog(null,"There is allready a file with this name. Try again","Error type:",0);
					System.out.println("There is allready a petri net with that name: ");
				}
				else{
					int posListaClaves=CrearGui.getPosListaClaves();
					CrearGui.getGuiFrame().createNewTab(file,
							pathPackage+System.getProperty("file.separator")+petriNetName,posListaClaves,
							rootProject.path + rootProject.name);
					// The tab is created before the name is added to the package, and the tree is
					// repainted last so it shows the new net.
					parentPackage.petriNets.add(name);
					CrearGui.getGuiView().netChanged=true;
					CrearGui.getGuiFrame().paintProjectsTree();
				}//else
			}//fi
		}//actionPerformed
	}//newPetriNetAction         

	class OpenProjectAction extends AbstractAction{
		public OpenProjectAction(){
		}
		public void actionPerformed(ActionEvent e){
			ProjectActions.openProject();		
		}//actionPerformed
	}//openProjectAction
	  
	class CloseProjectAction extends AbstractAction{
		Project project;
		public CloseProjectAction(Project prj){
			project = prj;
		}
		public void actionPerformed(ActionEvent e){
			ProjectActions.closeProject(project);
		}//actionPerformed
	}//closeProjectAction


};//Class ProjectsManager
