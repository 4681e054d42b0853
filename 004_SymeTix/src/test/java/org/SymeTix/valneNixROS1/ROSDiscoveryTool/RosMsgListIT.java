package org.SymeTix.valneNixROS1.ROSDiscoveryTool;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** RosMsgList built from a modules file, on the message classes of the jars. */
class RosMsgListIT {

    /** valnenix/RosCustomMessage nests sensor_msgs/JointState, which "valnenix" alone leaves out. */
    @Test
    @Timeout(value = 30, unit = TimeUnit.SECONDS, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void nestedTypeOutsideModulesIsSkipped(@TempDir Path dir) throws Exception {
        Path modules = Files.write(dir.resolve("modules"), List.of("valnenix"));
        RosMsgList list = new RosMsgList(modules.toString(), dir.resolve("cache/list").toString(), true, null);
        assertNotEquals(-1, list.locateByName("valnenix/valneNix_dispatch_run_PN"));
        assertEquals(-1, list.locateByName("valnenix/RosCustomMessage"));
        assertTrue(Files.isRegularFile(dir.resolve("cache/list")));
    }
}
