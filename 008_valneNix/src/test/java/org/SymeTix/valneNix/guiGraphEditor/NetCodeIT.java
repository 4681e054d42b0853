package org.SymeTix.valneNix.guiGraphEditor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.SymeTix.valneNix.dispatch_LB.LB_GlobalVars;
import org.SymeTix.valneNix.dispatch_LB.LB_Place;
import org.SymeTix.valneNix.dispatch_LB.LB_Transition;
import org.SymeTix.valneNix.guiJavaEditor.ProcessFile;
import org.SymeTix.valneNix.guiPetriNet.CrearDatos;
import org.SymeTix.valneNix.guiPetriNet.DataLayer;
import org.SymeTix.valneNix.time.eventsManager.TimersManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The code of a net as the editor writes it (the templates, a variable, a timer and a variable
 * command, a timer event and a variable event joined in the evaluate expression), built into the
 * workspace's class/ folder by the project build, then loaded and run as the dispatcher does.
 * Removing an event rewrites the code and the net builds again. Runs after packaging: the net code
 * is compiled against this part's jar in class/.
 */
class NetCodeIT {

	@Test
	void builtNetCodeRunsCommandsAndEvaluatesEvents(@TempDir Path ws) throws Exception {
		Path project = ws.resolve("prj"), petriNets = project.resolve("PetriNets"), classes = ws.resolve("class");
		Files.createDirectories(petriNets);
		Files.createDirectories(classes.resolve("PetriNets"));
		Files.writeString(petriNets.resolve("demo.xml"), "<pnml><net id=\"demo\"/></pnml>\n");
		File jar = new File("target").listFiles((d, n) -> n.startsWith("008_valneNix") && n.endsWith(".jar")
				&& !n.contains("tests"))[0];
		Files.copy(jar.toPath(), classes.resolve(jar.getName()));
		CrearDatos.classPath = classes.toString();
		String pnPath = petriNets.toString(), prj = project.toString();

		ProcessFile globals = new ProcessFile("demo", "GlobalVars", "GlobalVarsTextEditorCode", pnPath, prj);
		globals.appendText("\n//#Start_VARDEF_speed\n\tpublic int speed = 0;\n//#End_VARDEF_speed\n");
		globals.saveToFile();

		GraphEditDataManager manager = new DataLayer(Double.valueOf(1)).GEDManager;
		manager.addGVariable(new GVariable("public", null, "int", "speed", "0", false));
		ProcessFile place = new ProcessFile("demo", "P0", "RunTextEditorCode", pnPath, prj);
		CmdSetTimer timer = new CmdSetTimer("P0", "Set_Timer", "t1", "C0");
		timer.time = 300;
		place.appendText(timer.generateRunCode(null, "\t"));
		CmdSetVariable set = new CmdSetVariable("P0", "Set_Variable", "speed", "C1", manager);
		set.value = "5";
		place.appendText(set.generateRunCode(null, "\t"));
		place.saveToFile();

		ProcessFile transition = new ProcessFile("demo", "T0", "EvaluateTextEditorCode", pnPath, prj);
		Event ended = new EventEvaluateTimer("T0", "Evaluate_Timer", "t1", "E0");
		EventEvaluateVariable slow = new EventEvaluateVariable("T0", "Evaluate_Variable", "speed", "E1", manager);
		slow.operator = "<=";
		slow.value = "5";
		for (Event e : new Event[] { ended, slow }) {
			manager.addEvento(e);
			manager.addEventCode(transition, "T0", e, false);
		}
		transition.saveToFile();

		assertTrue(ProcessFile.compilePetriNet(classes + File.separator, pnPath + File.separator + "demo", prj));
		assertTrue(Files.exists(classes.resolve(Paths.get("PetriNets", "demo.xml"))));

		try (URLClassLoader loader = new URLClassLoader(new URL[] { classes.toUri().toURL() }, getClass().getClassLoader())) {
			LB_GlobalVars vars = (LB_GlobalVars) loader.loadClass("PetriNets.demo.GlobalVars").getDeclaredConstructor().newInstance();
			LB_Place p0 = (LB_Place) loader.loadClass("PetriNets.demo.P0").getDeclaredConstructor().newInstance();
			LB_Transition t0 = (LB_Transition) loader.loadClass("PetriNets.demo.T0").getDeclaredConstructor().newInstance();
			TimersManager timers = new TimersManager(name -> { });
			timers.addTimer("t1");
			p0.globals = vars;
			t0.globals = vars;
			p0.init(null, null, timers, null, 1);
			t0.init(null, null, timers, null, 1);

			assertTrue(t0.evaluate(), "t1 idle and speed 0");
			assertTrue(p0.run() >= 0);
			assertEquals(5, vars.getClass().getField("speed").getInt(vars));
			assertFalse(t0.evaluate(), "t1 is timing");
			Thread.sleep(700);
			assertTrue(t0.evaluate(), "t1 has ended and speed is 5");
		}

		// removing an event takes its code and its term of the expression out, and the net builds
		manager.removeEvento(transition, slow, false);
		transition.saveToFile();
		String code = Files.readString(petriNets.resolve(Paths.get("demo", "T0.java")));
		assertFalse(code.contains("retVal_E1"), code);
		assertTrue(code.contains("retVal = retVal_E0 ;"), code);
		assertTrue(ProcessFile.compilePetriNet(classes + File.separator, pnPath + File.separator + "demo", prj));
	}
}
