package org.SymeTix.valneNix.dispatch;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.tools.ToolProvider;

/**
 * The dispatcher tests' workspace: a copy of a folder of hand-written test nets (net files and
 * their P, T and GlobalVars sources) in a new temporary folder, with the sources compiled into
 * its class/ folder, where the dispatcher loads them. Shared with the other parts' dispatcher
 * tests through 008's test jar.
 */
public class TestWorkspace {

	public static Path build(Path src, String prefix) throws Exception {
		Path ws = Files.createTempDirectory(prefix);
		List<String> args = new ArrayList<>(Arrays.asList("-nowarn", "-cp", System.getProperty("java.class.path"),
				"-d", ws.resolve("class").toString()));
		try (Stream<Path> files = Files.walk(src)) {
			for (Path f : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
				Path to = ws.resolve(src.relativize(f).toString());
				Files.createDirectories(to.getParent());
				Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING);
				if (f.toString().endsWith(".java"))
					args.add(to.toString());
			}
		}
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));
		return ws;
	}
}
