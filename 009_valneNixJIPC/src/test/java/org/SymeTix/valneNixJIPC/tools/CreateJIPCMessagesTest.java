/*
 * Runs the CreateJIPCMessages tool end to end in a temporary directory: it writes a message class
 * and a helper class under the subfolder arm, calls main with a source root and a destination
 * root, then checks the rewritten message in the mirrored folder and that the helper was left out.
 */
package org.SymeTix.valneNixJIPC.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CreateJIPCMessagesTest {

	/** A plain message in a subfolder gets import, annotation and NAME; other classes are not copied. */
	@Test
	void annotatesPlainMessagesKeepingTheTree(@TempDir Path dir) throws Exception {
		Path src = dir.resolve("src/arm");
		Files.createDirectories(src);
		Files.writeString(src.resolve("ride_arm_move_message.java"), "package org.demo.arm;\n\nimport java.io.Serializable;\n\n"
				+ "public class ride_arm_move_message implements Serializable {\n\tpublic int joint;\n}\n");
		Files.writeString(src.resolve("Helper.java"), "package org.demo.arm;\n\npublic class Helper {\n}\n");

		CreateJIPCMessages.main(new String[] { dir.resolve("src").toString(), dir.resolve("dst").toString() });

		String out = Files.readString(dir.resolve("dst/arm/ride_arm_move_message.java"));
		assertTrue(out.contains("import org.SymeTix.valneNixJIPC.messages.MessageMetadata;"));
		assertTrue(out.contains("@MessageMetadata(name = ride_arm_move_message.NAME)\npublic class ride_arm_move_message"));
		// The expected NAME is the class name without its trailing _message, so
		// ride_arm_move_message gives "ride_arm_move".
		assertTrue(out.contains("static final String NAME = \"ride_arm_move\";"));
		// With limit -1, split keeps trailing empty pieces, so the piece count minus one is the
		// number of occurrences; 1 means the field was copied exactly once.
		assertEquals(1, out.split("public int joint;", -1).length - 1);
		assertFalse(Files.exists(dir.resolve("dst/arm/Helper.java")));
	}
}
