package org.SymeTix.pruebas;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.StandardLocation;
import javax.tools.ToolProvider;

public class PackageUtil {

    public static void main(String args[]) throws Exception {

        // Package name from which you are finding all classes
        String pack = "id.jros2messages";

        // loading all classes from given package
        ArrayList<String> lista = getClassesRecursive(pack);

        // printing classes
        for (String className : lista){
            System.out.println(className);
        }
    }

    /**
     * Lists every .class file under the package on the class path, subpackages included because
     * the recurse flag is true, and returns them as dotted class names. An empty list means
     * nothing was found.
     */
    public static ArrayList<String> getClassesRecursive(String pack) throws Exception {

        ArrayList<String> classList = new ArrayList<String>();

        // Needs a full JDK, because on a runtime without a compiler getSystemJavaCompiler returns
        // null.
        StandardJavaFileManager fileManager = ToolProvider.getSystemJavaCompiler().getStandardFileManager(null, null, null);
        Iterable<JavaFileObject> iterable = fileManager.list(StandardLocation.CLASS_PATH,
                pack, Collections.singleton(JavaFileObject.Kind.CLASS), true);

        Iterator<JavaFileObject> iterator = iterable.iterator();
        
        System.out.print("Classes: ");
        while (iterator.hasNext()) {
            JavaFileObject nextElement = iterator.next();

            // the file manager infers the binary name of the class from the class path entry
            String classNameFull = fileManager.inferBinaryName(StandardLocation.CLASS_PATH, nextElement);

            // The binary name is already dotted, for example "id.jros2messages.Foo".
            String className = classNameFull.replace(".class", "").replace('/', '.');
            classList.add(className);

        }

        System.out.println(" END ");
        fileManager.close();
        return classList;
    }
}
