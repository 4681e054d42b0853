/*
 * Tests the editor's net model, each test starting from a fresh net() with P0 joined to T0, and T0
 * joined to P1 by an arc of weight 2, so no state carries over between tests. One test saves a net
 * that holds every kind of stored item to a temporary PNML file, opens it into a second DataLayer,
 * checks each item, and saves it again to compare the two texts. The other tests cover the XSLT
 * that turns a saved file into the dispatcher's object list, the rejection of bad arcs, firing and
 * restoring the marking, deleting a place with reuse of its id, and the XML round trip of a
 * message field table.
 */
package org.SymeTix.valneNix.guiPetriNet;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.SymeTix.valneNix.guiGraphEditor.GVariable;
import org.SymeTix.valneNix.guiGraphEditor.Tabla;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The editor's net model: what a net file keeps across save and open, the marking and firing
 * rules, and that arcs only join a place and a transition.
 */
class DataLayerTest {

	/** Two places and a transition between them, drawn as the editor does. */
	static DataLayer net() {
		DataLayer net = new DataLayer(1.0);
		Place p0 = new Place(100, 80), p1 = new Place(300, 80);
		Transition t0 = new Transition(200, 80);
		// Places and transitions get ids in the order they are added, P0, P1 and T0, which the
		// tests use to look them up.
		net.addPlace(p0);
		net.addPlace(p1);
		net.addTransition(t0);
		Arc in = new Arc(p0);
		in.setTarget(t0);
		// addArc accepts the arc only once it has a target and joins a place to a transition.
		assertTrue(net.addArc(in));
		Arc out = new Arc(t0);
		out.setTarget(p1);
		// With weight 2, firing T0 takes one token from P0 and puts two in P1.
		out.setWeight(2);
		assertTrue(net.addArc(out));
		return net;
	}

	@Test
	void aSavedNetOpensUnchanged() throws Exception {
		DataLayer net = net();
		// Each following call sets one more kind of saved data, so the round trip below checks
		// every kind.
		net.setMarcadoActual("P0", 3);
		net.setMarcadoFin("P1", true);
		net.getPlace("P0").setName("Start");
		net.getTransition("T0").rotate(90);
		net.addAnnotation(new AnnotationNote("a note", 10, 20, 120, 50, false));
		assertTrue(net.addTimer("t1"));
		WeeklyTimerPN.Interval interval = new WeeklyTimerPN.Interval();
		interval.start = 3600000;
		// The end comes before the start on purpose; the test checks that the end value is read
		// back as written.
		interval.end = 1800000;
		interval.isInterval = true;
		interval.days.add("Monday");
		interval.days.add("Friday");
		Vector intervals = new Vector();
		intervals.add(interval);
		assertTrue(net.addWeeklyTimer(new WeeklyTimerPN("w1", intervals)));
		net.GEDManager.addGVariable(new GVariable("int", "count"));

		File file = Files.createTempFile("Arm", ".xml").toFile();
		net.savePNML(file);
		DataLayer opened = new DataLayer(2.0);
		opened.loadPNML(file.getPath());

		assertEquals(2, opened.getPlaces().length);
		assertEquals(1, opened.getTransitions().length);
		assertEquals("Start", opened.getPlace("P0").getName());
		// Positions must survive the save and the load as well.
		assertEquals(net.getPlace("P1").getCentreX(), opened.getPlace("P1").getCentreX());
		assertEquals(3, opened.getMarcadoActual("P0"));
		assertTrue(opened.getMarcadoFin("P1"));
		assertFalse(opened.getMarcadoFin("P0"));
		assertEquals(90, opened.getTransition("T0").getAngle());
		assertEquals(2, opened.getArcs().length);
		// The first arc leaving T0 is the one to P1, so its weight must still be 2.
		assertEquals(2, opened.getTransition("T0").getConnectFrom().get(0).getWeight());
		assertEquals("a note", opened.getLabels()[0].getText());
		assertFalse(opened.getLabels()[0].isShowingBorder());
		assertEquals("t1", ((TimerPN) opened.getTemporizadoresArray().get(0)).name);
		WeeklyTimerPN w1 = (WeeklyTimerPN) opened.getWeeklyTimersArray().get(0);
		WeeklyTimerPN.Interval read = (WeeklyTimerPN.Interval) w1.intervals.get(0);
		assertEquals(1800000, read.end);
		assertEquals(2, read.days.size());
		assertNotNull(opened.GEDManager.getGVariable("count"));

		// saving what was opened writes the same file again
		File again = Files.createTempFile("Arm", ".xml").toFile();
		opened.savePNML(again);
		// Each text has its own file's base name removed before the comparison, so the two
		// different temporary names cannot make the texts differ.
		assertEquals(Files.readString(file.toPath()).replace(file.getName().replace(".xml", ""), ""),
				Files.readString(again.toPath()).replace(again.getName().replace(".xml", ""), ""));
	}

	@Test
	void theDispatchersObjectListReadsASavedNet() throws Exception {
		DataLayer net = net();
		net.setMarcadoActual("P0", 1);
		net.setMarcadoFin("P1", true);
		File file = Files.createTempFile("Waiter", ".xml").toFile();
		net.savePNML(file);
		// The stylesheet is loaded from the test classpath, the same one the dispatcher uses to
		// read a net's places and arcs.
		try (InputStream xsl = getClass().getClassLoader().getResourceAsStream("xslt/GenerateObjectList.xsl")) {
			StringWriter objects = new StringWriter();
			TransformerFactory.newInstance().newTransformer(new StreamSource(xsl))
					.transform(new StreamSource(file), new StreamResult(objects));
			String list = objects.toString();
			// setMarcadoActual gives the initial marking written for P0, and setMarcadoFin true is
			// written as finalMarking 1.
			assertTrue(list.contains("<place id=\"P0\" initialMarking=\"1\" finalMarking=\"0\"/>"), list);
			assertTrue(list.contains("<place id=\"P1\" initialMarking=\"0\" finalMarking=\"1\"/>"), list);
			assertTrue(list.contains("<arc source=\"T0\" target=\"P1\" weight=\"2\"/>"), list);
		}
	}

	@Test
	void arcsOnlyJoinAPlaceAndATransition() {
		DataLayer net = net();
		Arc placeToPlace = new Arc(net.getPlace("P0"));
		placeToPlace.setTarget(net.getPlace("P1"));
		// A place-to-place arc is refused, and so is an arc with no target; the net keeps only its
		// two original arcs.
		assertFalse(net.addArc(placeToPlace));
		Arc loose = new Arc(net.getTransition("T0"));
		assertFalse(net.addArc(loose));
		assertEquals(2, net.getArcs().length);
	}

	@Test
	void firingMovesTokensByTheArcWeights() {
		DataLayer net = net();
		Transition t0 = net.getTransition("T0");
		net.setEnabledTransitions();
		// P0 is empty at first, so T0 is not enabled.
		assertFalse(t0.isEnabled());
		net.setMarcadoActual("P0", 1);
		// Setting both the current and the initial marking lets restoreInitialMarking return to
		// [1, 0] after the firing.
		net.setMarcadoInicial("P0", 1);
		net.setEnabledTransitions();
		assertTrue(t0.isEnabled());
		// Fires the transition at index 0, T0: P0 goes from 1 to 0 and P1 from 0 to 0 + 2 = 2,
		// giving [0, 2].
		net.fireTransition1(0);
		assertArrayEquals(new int[] {0, 2}, net.getCurrentMarkupMatrix());
		net.restoreInitialMarking();
		assertArrayEquals(new int[] {1, 0}, net.getCurrentMarkupMatrix());
	}

	@Test
	void deletingAPlaceTakesItsArcsAndMarking() {
		DataLayer net = net();
		net.setMarcadoActual("P0", 2);
		// Deleting through the place itself removes the place, its arc to T0 and its marking; the
		// arc from T0 to P1 remains.
		net.getPlace("P0").delete();
		assertNull(net.getPlace("P0"));
		assertEquals(1, net.getArcs().length);
		assertEquals(0, net.getMarcadoActual("P0"));
		assertTrue(net.getTransition("T0").getConnectTo().isEmpty());
		// the next place takes the free id
		Place p = new Place(50, 50);
		net.addPlace(p);
		// The freed id P0 is given to the next new place instead of P2.
		assertEquals("P0", p.getId());
	}

	@Test
	void aMessageFieldTableReadsBackItsValues() throws Exception {
		DataLayer net = new DataLayer(3.0);
		Tabla written = new Tabla(new int[] {100, 102, 103, 104});
		// All four columns are written, but read below holds only column 100; retocarTablaDatos
		// must fill in 102 and 103 from the element.
		written.set("speed", new int[] {100, 102, 103, 104}, new Object[] {0, 5, 61, Boolean.FALSE});
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element table = net.GEDManager.createTablaDatosElement(written, doc);
		Tabla read = new Tabla(new int[] {100, 102, 103, 104});
		read.set("speed", 100, Integer.valueOf(0));
		net.GEDManager.retocarTablaDatos(table, read, 0);
		assertEquals(5, read.get("speed", 102));
		assertEquals(61, read.get("speed", 103));
	}
}
