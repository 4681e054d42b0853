package org.SymeTix.valneNix.guiProjects;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The package tree: a net's code folder is hidden, a package beside a longer net name is not. */
class PetriNetPackageTest {

	@Test
	void onlyTheFolderNamedAsANetIsHidden(@TempDir Path dir) throws Exception {
		Files.createDirectories(dir.resolve("arm"));
		Files.createDirectories(dir.resolve("armBase"));
		Files.writeString(dir.resolve("armBase.xml"), "<net/>");
		PetriNetPackage pck = new PetriNetPackage(dir.toString());
		assertTrue(pck.fillPackages());
		assertEquals(1, pck.packages.size());
		assertEquals("arm", pck.packages.get(0).treeName);
	}
}
