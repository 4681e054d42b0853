/*
 * Copies a net source to another package path and checks replacePackage. The comment line that
 * mentions "package" must stay unchanged, while the declaration changes from PetriNets.old.A to
 * PetriNets.pk.B, the segments of the destination path under the project's PetriNets folder.
 */
package org.SymeTix.valneNix.guiProjects;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A net copied to another package: its sources get the package of their new place. */
class ProjectActionsTest {

	@Test
	void theDeclarationIsRewrittenNotACommentNamingPackage(@TempDir Path dir) throws Exception {
		File source = dir.resolve("T0.java").toFile();
		Files.writeString(source.toPath(), "// package of the net\npackage PetriNets.old.A;\nclass T0 {}\n");
		String project = dir + File.separator;
		assertTrue(ProjectActions.replacePackage(source, project, project + "PetriNets" + File.separator + "pk" + File.separator + "B"));
		assertEquals("// package of the net\npackage PetriNets.pk.B;\nclass T0 {}\n", Files.readString(source.toPath()));
	}
}
