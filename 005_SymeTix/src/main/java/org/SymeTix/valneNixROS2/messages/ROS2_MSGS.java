package org.SymeTix.valneNixROS2.messages;

import id.jrosmessages.Message;
import id.jrosmessages.MessageMetadata;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Modifier;
import java.util.Hashtable;

import org.SymeTix.pruebas.PackageUtil;

/**
 * The ROS 2 messages known to valneNix, grouped by module. The modules file names one Java package
 * a line; each package is a module whose message classes (those with MessageMetadata, found in the
 * jars of the class path) are both its commands and its events, keyed by their ROS name.
 */
public class ROS2_MSGS {

	public Hashtable<String, ModuleInfo> modulesTable = new Hashtable<String, ModuleInfo>();

	public ROS2_MSGS(String modulesFile) {
		if (modulesFile == null)
			return;
		try (BufferedReader reader = new BufferedReader(new FileReader(modulesFile))) {
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				String pack = line.trim();
				if (pack.isEmpty())
					continue;
				ModuleInfo module = new ModuleInfo();
				Hashtable<String, Object> messages = findAllMessagesInPackage(pack);
				module.getCommandsTable().putAll(messages);
				module.getEventsTable().putAll(messages);
				modulesTable.put(pack, module);
			}
		} catch (Exception e) {
			System.out.println("ROS2_MSGS: cannot read the modules file " + modulesFile);
			e.printStackTrace();
		}
	}

	/**
	 * A prototype of every message class in the package (and its subpackages), by ROS name.
	 */
	public static Hashtable<String, Object> findAllMessagesInPackage(String pack) throws Exception {
		Hashtable<String, Object> result = new Hashtable<String, Object>();
		for (String className : PackageUtil.getClassesRecursive(pack)) {
			Class<?> cls = Class.forName(className);
			String name = getMessageName(cls);
			if (name != null && Message.class.isAssignableFrom(cls) && !Modifier.isAbstract(cls.getModifiers()))
				result.put(name, cls.getDeclaredConstructor().newInstance());
		}
		return result;
	}

	/**
	 * The ROS name of a message class, or null when it has no MessageMetadata.
	 */
	public static String getMessageName(Class<?> cls) {
		MessageMetadata metadata = cls.getAnnotation(MessageMetadata.class);
		return metadata == null ? null : metadata.name();
	}
}
