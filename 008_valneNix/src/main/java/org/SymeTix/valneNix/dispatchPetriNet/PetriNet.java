/*
 * Loads a dispatcher Petri net from its XML file into parallel arrays (place and transition ids,
 * current and final marking, pre and post arc weights), creates its place, transition and
 * GlobalVars objects from generated classes, and fires it step by step. loadPNML must come first,
 * because initGlobalVars, initPNObjects and the firing code use the arrays and objects it builds.
 * construyeListaIdPlacesArray fills the place list sent with each marking report. Timer callbacks
 * and evolvePN advance the net through the manager's evolveOneStepPN. Both finish and
 * stopAllTimers set ended, and no transition fires after that.
 */
package org.SymeTix.valneNix.dispatchPetriNet;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

import org.SymeTix.valneNix.dispatch.PetriNetsManager;
import org.SymeTix.valneNix.dispatch_LB.LB_GlobalVars;
import org.SymeTix.valneNix.dispatch_LB.LB_Place;
import org.SymeTix.valneNix.dispatch_LB.LB_Transition;
import org.SymeTix.valneNix.global.Debug;
import org.SymeTix.valneNix.global.ManageResources;
import org.SymeTix.valneNix.messages.FieldDataTypes;
import org.SymeTix.valneNix.messages.Message;
import org.SymeTix.valneNix.messages.MessageField;
import org.SymeTix.valneNix.messages.valneNix_dispatch_run_PN_message;
import org.SymeTix.valneNix.time.eventsManager.TimersEventsInterface;
import org.SymeTix.valneNix.time.eventsManager.TimersManager;
import org.SymeTix.valneNix.time.eventsManager.WeeklyTimersEventsInterface;
import org.SymeTix.valneNix.time.eventsManager.WeeklyTimersManager;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * One running Petri net of the dispatcher: its structure and marking (read from the net file that
 * the editor builds into class/PetriNets/), the generated place, transition and GlobalVars objects
 * (loaded from class/: net a.b.Net has them in package PetriNets.a.b.Net, in the folder beside its
 * net file), and its timers. A step fires the first
 * transition whose input places hold enough tokens and whose evaluate() is true: run() of the
 * transition, then run() of each place it marks. The net ends when a place with a final marking
 * holds it.
 */
public class PetriNet implements TimersEventsInterface, WeeklyTimersEventsInterface {
	/**
	 * The run request: its nombreRutaRdP and idRdP identify this net in every message it
	 * publishes.
	 */
	public valneNix_dispatch_run_PN_message runMessage;
	private PetriNetsManager manager;
	private String uri;

	/**
	 * Empty until loadPNML, so the step loops before loading see no places and no transitions.
	 */
	private String[] placeIds = new String[0];
	/**
	 * Indexed like placeIds; a finalMarking of 0 means the place never ends the net.
	 */
	private int[] marking, finalMarking;
	private String[] transitionIds = new String[0];
	/** arc weights, [transition][place] */
	private int[][] pre, post;
	private LB_Place[] places;
	private LB_Transition[] transitions;
	private LB_GlobalVars globals;
	private ArrayList<String> timerNames = new ArrayList<String>();
	private ArrayList<Element> weeklyTimerElements = new ArrayList<Element>();
	private TimersManager timersManager;
	private WeeklyTimersManager weeklyTimersManager;
	/**
	 * Space-separated place ids sent with each marking report; empty until
	 * construyeListaIdPlacesArray runs.
	 */
	private String idLugares = "";
	/**
	 * Set by finish and stopAllTimers; evolvePN and evolveOneStep check it and stop firing once it
	 * is true.
	 */
	private boolean ended = false;

	/**
	 * Both timer managers report back to this net; the structure stays empty until loadPNML.
	 */
	public PetriNet(PetriNetsManager pnManager, valneNix_dispatch_run_PN_message runMsg) {
		manager = pnManager;
		runMessage = runMsg;
		timersManager = new TimersManager(this);
		weeklyTimersManager = new WeeklyTimersManager(this);
	}

	public String getURI() {
		return uri;
	}

	/**
	 * Reads the net file of the run message's net (name "package.net" gives
	 * class/PetriNets/package/net.xml) through xslt/GenerateObjectList.xsl, and loads its generated
	 * classes. Returns false when the file is missing.
	 */
	public boolean loadPNML(valneNix_dispatch_run_PN_message rdp)
			throws IOException, ParserConfigurationException, SAXException, TransformerException {
		String sep = System.getProperty("file.separator");
		// petriNetsXMLPath is joined with no separator added, so it has to end with one.
		File file = new File(PetriNetsManager.petriNetsXMLPath + rdp.nombreRutaRdP.replace(".", sep) + ".xml");
		if (!file.isFile()) {
			System.out.println("ERROR: Petri net file not found: " + file);
			return false;
		}
		uri = file.getPath();
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		Document pnml = dbf.newDocumentBuilder().parse(file);
		// The stylesheet is looked up through ManageResources first and then on this class's class
		// path.
		InputStream xsl = ManageResources.getResourceImputStream("xslt/GenerateObjectList.xsl");
		if (xsl == null)
			xsl = PetriNet.class.getClassLoader().getResourceAsStream("xslt/GenerateObjectList.xsl");
		Transformer transformer;
		// The stream is closed once the transformer is built, including when newTransformer
		// throws.
		try {
			transformer = TransformerFactory.newInstance().newTransformer(new StreamSource(xsl));
		} finally {
			if (xsl != null)
				xsl.close();
		}
		DOMResult result = new DOMResult();
		// The stylesheet's output is a DOM whose place, transition, arc, timer and weeklyTimer
		// elements are read below.
		transformer.transform(new DOMSource(pnml), result);
		Element objects = ((Document) result.getNode()).getDocumentElement();

		NodeList list = objects.getElementsByTagName("place");
		int np = list.getLength();
		placeIds = new String[np];
		marking = new int[np];
		finalMarking = new int[np];
		for (int i = 0; i < np; i++) {
			Element e = (Element) list.item(i);
			placeIds[i] = e.getAttribute("id");
			marking[i] = toInt(e.getAttribute("initialMarking"), 0);
			finalMarking[i] = toInt(e.getAttribute("finalMarking"), 0);
		}
		list = objects.getElementsByTagName("transition");
		int nt = list.getLength();
		transitionIds = new String[nt];
		for (int i = 0; i < nt; i++)
			transitionIds[i] = ((Element) list.item(i)).getAttribute("id");
		// Both matrices need the place and transition counts, so they are created after both lists
		// have been read.
		pre = new int[nt][np];
		post = new int[nt][np];
		list = objects.getElementsByTagName("arc");
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element) list.item(i);
			String source = e.getAttribute("source"), target = e.getAttribute("target");
			// An arc with no weight counts as 1.
			int weight = toInt(e.getAttribute("weight"), 1);
			// Place to transition is tried first and adds to pre; otherwise transition to place
			// adds to post. For example, an arc p1 -> t0 of weight 2 gives pre[0][p1] += 2. An arc
			// joining two places, or with an unknown id, is skipped with a warning.
			int p = indexOf(placeIds, source), t = indexOf(transitionIds, target);
			if (p >= 0 && t >= 0) {
				pre[t][p] += weight;
			} else {
				p = indexOf(placeIds, target);
				t = indexOf(transitionIds, source);
				if (p >= 0 && t >= 0)
					post[t][p] += weight;
				else
					System.out.println("WARNING: arc " + source + " -> " + target + " ignored in " + uri);
			}
		}
		list = objects.getElementsByTagName("timer");
		for (int i = 0; i < list.getLength(); i++)
			timerNames.add(((Element) list.item(i)).getAttribute("name"));
		list = objects.getElementsByTagName("weeklyTimer");
		for (int i = 0; i < list.getLength(); i++)
			weeklyTimerElements.add((Element) list.item(i));

		// a class loader a run, so each run gets fresh statics and the last build's classes
		File classRoot = new File(PetriNetsManager.petriNetsClassPath).getParentFile();
		// The parent of petriNetsClassPath is the class root. The new loader delegates to this
		// class's loader, so LB_Place, LB_Transition and LB_GlobalVars resolve to the same classes
		// and the casts below succeed.
		ClassLoader loader = new URLClassLoader(new URL[] { classRoot.toURI().toURL() },
				PetriNet.class.getClassLoader());
		// The package starts with the name of the last folder of petriNetsClassPath: a path ending
		// in PetriNets and a net named a.b.Net give "PetriNets.a.b.Net.".
		String pkg = new File(PetriNetsManager.petriNetsClassPath).getName() + "." + rdp.nombreRutaRdP + ".";
		places = new LB_Place[np];
		for (int i = 0; i < np; i++) {
			// A place whose class is missing or cannot be created gets a plain anonymous LB_Place,
			// so the array contains no nulls.
			places[i] = (LB_Place) newObject(loader, pkg + placeIds[i]);
			if (places[i] == null)
				places[i] = new LB_Place() { };
		}
		transitions = new LB_Transition[nt];
		for (int i = 0; i < nt; i++) {
			transitions[i] = (LB_Transition) newObject(loader, pkg + transitionIds[i]);
			if (transitions[i] == null)
				transitions[i] = new LB_Transition() { };
		}
		// GlobalVars likewise falls back to the base LB_GlobalVars.
		globals = (LB_GlobalVars) newObject(loader, pkg + "GlobalVars");
		if (globals == null)
			globals = new LB_GlobalVars();
		return true;
	}

	/**
	 * Loads and initializes the class in the given loader and calls its no-argument constructor.
	 * It returns null when the class is missing (debug note only) and when creating it fails
	 * (error printed).
	 */
	private static Object newObject(ClassLoader loader, String className) {
		try {
			return Class.forName(className, true, loader).getDeclaredConstructor().newInstance();
		} catch (ClassNotFoundException e) {
			Debug.print("PetriNet: no class " + className + ", default behaviour");
		} catch (Exception e) {
			System.out.println("ERROR: PetriNet could not create " + className + ": " + e);
		}
		return null;
	}

	/**
	 * Parses through double and truncates, so "3.0" gives 3 and "2.7" gives 2; null, empty or
	 * non-numeric text gives def.
	 */
	private static int toInt(String value, int def) {
		try {
			return (int) Double.parseDouble(value.trim());
		} catch (Exception e) {
			return def;
		}
	}

	/**
	 * Linear search by equals that returns the first match, or -1.
	 */
	private static int indexOf(String[] ids, String id) {
		for (int i = 0; i < ids.length; i++)
			if (ids[i].equals(id))
				return i;
		return -1;
	}

	/**
	 * Gives the net's GlobalVars its run: id, priority, owner, and each variable of the run
	 * message, converted to the type of the field of that name.
	 */
	public void initGlobalVars(valneNix_dispatch_run_PN_message rdp) {
		// The base fields are set directly, then again by name, so a generated class that declares
		// its own fields with these names also receives the values.
		globals.idRdP = rdp.idRdP;
		globals.priority = rdp.priority;
		globals.owner = rdp.owner;
		setVariable("idRdP", String.valueOf(rdp.idRdP));
		setVariable("priority", String.valueOf(rdp.priority));
		setVariable("owner", rdp.owner);
		// Entries are applied in order, so a later entry with the same name overwrites an earlier
		// one; null entries are skipped.
		if (rdp.vars != null)
			for (int i = 0; i < rdp.vars.length; i++)
				if (rdp.vars[i] != null)
					setVariable(rdp.vars[i].var_name, rdp.vars[i].var_data);
	}

	/**
	 * Searches from the runtime class up through its superclasses and returns the first field with
	 * that name. The field is made accessible so private fields can be set too; the result is null
	 * if no class declares it.
	 */
	private static Field findField(Class cls, String name) {
		for (; cls != null; cls = cls.getSuperclass()) {
			try {
				Field f = cls.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the super class
			}
		}
		return null;
	}

	/**
	 * The text is converted to the field's type after trimming, so " 7 " gives 7 for an int field.
	 * Boolean gives true only for "true" in any letter case, and char takes the first character. A
	 * conversion error is caught with a warning and the field keeps its old value.
	 */
	private void setVariable(String name, String value) {
		Field f = findField(globals.getClass(), name);
		if (f == null) {
			Debug.print("PetriNet: variable " + name + " not declared in " + runMessage.nombreRutaRdP);
			return;
		}
		try {
			Class t = f.getType();
			Object v;
			if (t == String.class || t == Object.class)
				v = value;
			else if (t == int.class || t == Integer.class)
				v = Integer.valueOf(value.trim());
			else if (t == long.class || t == Long.class)
				v = Long.valueOf(value.trim());
			else if (t == double.class || t == Double.class)
				v = Double.valueOf(value.trim());
			else if (t == float.class || t == Float.class)
				v = Float.valueOf(value.trim());
			else if (t == short.class || t == Short.class)
				v = Short.valueOf(value.trim());
			else if (t == byte.class || t == Byte.class)
				v = Byte.valueOf(value.trim());
			else if (t == boolean.class || t == Boolean.class)
				v = Boolean.valueOf(value.trim());
			else if (t == char.class || t == Character.class)
				v = Character.valueOf(value.charAt(0));
			else {
				System.out.println("WARNING: variable " + name + " of type " + t.getName() + " can not be set");
				return;
			}
			f.set(globals, v);
		} catch (Exception e) {
			System.out.println("WARNING: variable " + name + " can not take the value " + value + ": " + e);
		}
	}

	/**
	 * Returns null when the field does not exist and when its value is null.
	 */
	private Object getVariable(String name) {
		Field f = findField(globals.getClass(), name);
		try {
			return (f == null) ? null : f.get(globals);
		} catch (IllegalAccessException e) {
			return null;
		}
	}

	/**
	 * Registers the net's timers and weekly timers, hands the GlobalVars to every place and
	 * transition and calls their init.
	 */
	public void initPNObjects() {
		for (String name : timerNames)
			timersManager.addTimer(name);
		for (Element e : weeklyTimerElements)
			weeklyTimersManager.addTimer(e.getAttribute("name"), e);
		// Every place and transition gets the same GlobalVars object, so a value one of them sets
		// is seen by all the others.
		for (LB_Place p : places) {
			p.globals = globals;
			p.init(null, PetriNetsManager.eventManager, timersManager, weeklyTimersManager, runMessage.idRdP);
		}
		for (LB_Transition t : transitions) {
			t.globals = globals;
			t.init(null, PetriNetsManager.eventManager, timersManager, weeklyTimersManager, runMessage.idRdP);
		}
	}

	/** the place ids, space separated, in the order of the published marking */
	public void construyeListaIdPlacesArray() {
		// The order matches the marking array, which follows the order of places in the
		// transformed document.
		idLugares = String.join(" ", placeIds);
	}

	public void startWeeklyTimers() {
		weeklyTimersManager.startAllTimers();
	}

	/**
	 * The simulated start time and scale are set before the timers start.
	 */
	public void startSimWeeklyTimers(Calendar startSimTime, double scale) {
		weeklyTimersManager.setSimTimes(startSimTime, scale);
		weeklyTimersManager.startAllTimers();
	}

	public void setSimScaleTimers(double scale) {
		timersManager.setSimScale(scale);
	}

	public void setSimScaleWeeklyTimers(double scale) {
		weeklyTimersManager.setSimScale(scale);
	}

	public void stopAllTimers() {
		// Setting ended first keeps evolvePN from firing any more steps once the timers are
		// stopped.
		ended = true;
		timersManager.stopAllTimers();
		weeklyTimersManager.stopAllTimers();
	}

	/** runs the code of the places marked at the start */
	public void runPlacesMarked() {
		// Runs each place that holds at least one token, in place order.
		for (int i = 0; i < placeIds.length; i++)
			if (marking[i] > 0)
				places[i].run();
	}

	/**
	 * The common header of every published message: the time in milliseconds as a double, and the
	 * local host name, or a fixed text if the lookup fails.
	 */
	private Message newMessage() {
		Message msg = new Message();
		msg.type = null;
		msg.sender = "ALL";
		msg.senderType = "ALL";
		msg.fieldsTable = new Hashtable<String, MessageField>();
		msg.addField("timestamp", FieldDataTypes.DOUBLE_T, Double.valueOf(System.currentTimeMillis()));
		String host;
		try {
			host = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			host = "ErrorEnLecturaDeHost";
		}
		msg.addField("host", FieldDataTypes.STRING_T, host);
		return msg;
	}

	private Message markingMessage() {
		Message msg = newMessage();
		// The marking is sent as one byte per place, in placeIds order.
		byte[] marcado = new byte[marking.length];
		for (int i = 0; i < marking.length; i++)
			marcado[i] = (byte) marking[i];
		msg.addField("nombreRutaRdP", FieldDataTypes.STRING_T, runMessage.nombreRutaRdP);
		msg.addField("idRdP", FieldDataTypes.INT_T, Integer.valueOf(runMessage.idRdP));
		msg.addField("numMarcas", FieldDataTypes.INT_T, Integer.valueOf(marcado.length));
		msg.addField("marcado", FieldDataTypes.ARRAY_T, FieldDataTypes.BYTE_T, marcado);
		msg.addField("idLugares", FieldDataTypes.STRING_T, idLugares);
		return msg;
	}

	/** publishes the marking (valneNix_dispatch_stat_PN) to all */
	public void report_new_marking() {
		PetriNetsManager.eventManager.publish_command("valneNix_dispatch_stat_PN",
				"valnenix/valneNix_dispatch_stat_PN", markingMessage());
	}

	/** sends the marking (valneNix_dispatch_stat_PN) to one module */
	public void report_new_marking(String publisherName, String publisherType) {
		PetriNetsManager.eventManager.publish_command("valneNix_dispatch_stat_PN",
				"valnenix/valneNix_dispatch_stat_PN", markingMessage(), publisherName, publisherType);
	}

	/** fires transitions, one step at a time under the manager's lock, until none fires */
	public void evolvePN() {
		// The loop has no body: each pass asks the manager for one step and stops when it returns
		// false or the net has ended.
		while (!ended && manager.evolveOneStepPN(this)) {
		}
	}

	/**
	 * A transition is token-enabled when every place holds at least its pre weight. With marking
	 * [1,0] and pre [1,1] it is not enabled, because the second place is short by one.
	 */
	private boolean tokenEnabled(int t) {
		for (int p = 0; p < placeIds.length; p++)
			if (marking[p] < pre[t][p])
				return false;
		return true;
	}

	/**
	 * Ends the net when a final place is marked, else fires one enabled transition.
	 * @return true if a transition fired
	 */
	public synchronized boolean evolveOneStep() {
		if (ended)
			return false;
		// The final check runs before any firing, so a reached final marking ends the net even
		// while transitions are enabled. When several final places are reached, the first in place
		// order names the end.
		for (int p = 0; p < placeIds.length; p++) {
			if (finalMarking[p] > 0 && marking[p] >= finalMarking[p]) {
				finish(placeIds[p]);
				return false;
			}
		}
		for (int t = 0; t < transitionIds.length; t++) {
			// Transitions are tried in index order, and the first that passes fires. Because &&
			// short-circuits, evaluate() is not called on a transition without enough tokens.
			if (tokenEnabled(t) && transitions[t].evaluate()) {
				Debug.print("PetriNet " + runMessage.idRdP + ": firing " + transitionIds[t]);
				// The enabled set is recorded before any tokens move, so the code can later tell
				// which transitions have just become enabled.
				boolean[] wasEnabled = new boolean[transitionIds.length];
				for (int i = 0; i < transitionIds.length; i++)
					wasEnabled[i] = tokenEnabled(i);
				// Input tokens are removed before run() and output tokens added after it; a
				// negative run() result only prints a warning and the firing completes.
				for (int p = 0; p < placeIds.length; p++)
					marking[p] -= pre[t][p];
				if (transitions[t].run() < 0)
					System.out.println("WARNING: transition " + transitionIds[t] + " of " + runMessage.nombreRutaRdP + " failed");
				for (int p = 0; p < placeIds.length; p++)
					marking[p] += post[t][p];
				// Each output place runs once, after all tokens have been added.
				for (int p = 0; p < placeIds.length; p++)
					if (post[t][p] > 0)
						places[p].run();
				// a newly enabled transition only takes events from now on
				for (int i = 0; i < transitionIds.length; i++)
					if ((!wasEnabled[i] || i == t) && tokenEnabled(i))
						transitions[i].reset();
				// The new marking is published after every firing, before the step returns.
				report_new_marking();
				return true;
			}
		}
		return false;
	}

	/** publishes the end of the net (valneNix_dispatch_end_PN) and takes it off the running nets */
	private void finish(String idFin) {
		// returnVal is read by reflection from GlobalVars and sent as an empty string when there
		// is no such field or its value is null.
		Object returnVal = getVariable("returnVal");
		Message msg = newMessage();
		msg.addField("idRdP", FieldDataTypes.INT_T, Integer.valueOf(runMessage.idRdP));
		msg.addField("returnVal", FieldDataTypes.STRING_T, returnVal == null ? "" : returnVal.toString());
		msg.addField("idFin", FieldDataTypes.STRING_T, idFin);
		PetriNetsManager.eventManager.publish_command("valneNix_dispatch_end_PN",
				"valnenix/valneNix_dispatch_end_PN", msg);
		// The manager is told the net has ended before ended is set, so the step loop stops after
		// this call.
		manager.finRdP(runMessage.idRdP);
		ended = true;
	}

	/**
	 * Every timer and weekly timer callback does the same thing: it fires whatever has become
	 * enabled, and the timer name is not used.
	 */
	public void timerReportEvent(String timerName) {
		evolvePN();
	}

	public void reportEnteringInterval(String timerName) {
		evolvePN();
	}

	public void reportExitingInterval(String timerName) {
		evolvePN();
	}

	public boolean reportEnteringTimePoint(String timerName) {
		evolvePN();
		return true;
	}

	public void reportExitingTimePoint(String timerName) {
		evolvePN();
	}
}
